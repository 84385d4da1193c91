/*
 * Heading row model for a menu section; a title that is null or made only of whitespace is stored
 * as null.
 */
package usermenu;

import edu.thei.mobile.R;

import kotlin.text.StringsKt;

import site.theme.MenuStyle;

import viewmodel.BaseViewModel;

public final class UserMenuSectionHeading extends BaseViewModel {
    public final MenuStyle itemStyle;
    public final String title;

    public UserMenuSectionHeading(String title, MenuStyle menuStyle) {
        super(R.layout.user_menu_section_heading_view_model);
        this.itemStyle = menuStyle;
        this.title = title != null && !StringsKt.isBlank(title) ? title : null;
    }
}
