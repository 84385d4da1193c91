/*
 * Configures the menu's search field from a MenuSearchInput. The placeholder becomes the hint, and
 * submit builds the search URL and opens it through openLink.
 */
package app.webviewmodel;

import android.net.Uri;

import app.api.sequencer.MenuSearchInput;
import edu.thei.mobile.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import renvitro.NativeRequest;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import site.theme.NavigationMenuTheme;
import viewmodel.BaseViewModel;

/**
 * The navigation menu's search box: a submitted query opens the search form's action URL with the
 * query as its named parameter.
 */
public final class SearchViewModel extends BaseViewModel {
    public final MenuSearchInput input;
    public final NavigationMenuTheme theme;
    public final Function1<NativeRequest, Unit> openLink;
    public final String hint;

    public SearchViewModel(MenuSearchInput input, NavigationMenuTheme theme, Function1<NativeRequest, Unit> openLink) {
        super(R.layout.navigation_menu_section_heading_view_model);
        this.input = input;
        this.theme = theme;
        this.openLink = openLink;
        this.hint = input.placeholder;
    }

    public final void submit(String query) {
        // appendQueryParameter encodes the query and keeps any parameters already present; for
        // example, actionUrl /find, name q and query a b give /find?q=a%20b.
        String url = Uri.parse(this.input.actionUrl).buildUpon().appendQueryParameter(this.input.name, query).build().toString();
        RenviTro2 renviTro = RenviTroCreator.create(url);
        // A URL that create cannot turn into a RenviTro2 is dropped without opening anything.
        if (renviTro != null) {
            this.openLink.invoke(renviTro);
        }
    }
}
