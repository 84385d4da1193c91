/*
 * Carries one navigation menu section's heading text and theme for the section-header layout,
 * stored as given, including a null text.
 */
package app.webviewmodel;

import edu.thei.mobile.R;
import site.theme.NavigationMenuTheme;
import viewmodel.BaseViewModel;

/**
 * A section header of the navigation menu: its heading, or a plain divider when it has none.
 */
public final class DividerViewModel extends BaseViewModel {
    public final String text;
    public final NavigationMenuTheme theme;

    public DividerViewModel(String text, NavigationMenuTheme theme) {
        super(R.layout.navigation_menu_section_header_view_model);
        this.text = text;
        this.theme = theme;
    }
}
