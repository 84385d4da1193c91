/*
 * Click callback for one menu link: it first closes the menu through the view model's onClose,
 * then passes the link to its onLinkClick handler.
 */
package usermenu;

import app.api.sequencer.MenuLink;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class UserMenuLinkClickAction extends Lambda implements Function0 {
    public final UserMenuViewModel menu;
    public final MenuLink link;

    public UserMenuLinkClickAction(UserMenuViewModel userMenuViewModel, MenuLink menuLink) {
        super(0);
        this.menu = userMenuViewModel;
        this.link = menuLink;
    }

    @Override
    public final Object invoke() {
        UserMenuViewModel userMenuViewModel = this.menu;
        // Closing runs before the link handler, so the menu is already dismissed if that handler
        // throws.
        userMenuViewModel.onClose.invoke();
        userMenuViewModel.onLinkClick.invoke(this.link);
        return Unit.INSTANCE;
    }
}
