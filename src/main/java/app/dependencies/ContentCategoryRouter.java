/*
 * Sends a chosen MenuLink to one of three UserMenuController callbacks by checking its id against
 * the controller's settings and login id sets.
 */
package app.dependencies;

import app.api.sequencer.MenuLink;
import java.util.Set;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import usermenu.UserMenuController;

public final class ContentCategoryRouter extends FunctionReferenceImpl implements Function1 {
    public ContentCategoryRouter(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MenuLink menuLink = (MenuLink) obj;
        Intrinsics.checkNotNullParameter(menuLink, "p0");
        UserMenuController userMenuController = (UserMenuController) this.receiver;
        // Dereferences the receiver so a null controller fails here before any set is read.
        userMenuController.getClass();
        Set<String> set = userMenuController.settingsModuleIds;
        String str = menuLink.id;
        // Settings ids are checked first, so an id listed in both settingsModuleIds and
        // loginModuleIds goes to onOpenMenu; an id in neither set falls through to onSelectMenu.
        if (CollectionsKt.contains(set, str)) {
            UserMenuController.loadMenu(menuLink, userMenuController.onOpenMenu);
        } else if (CollectionsKt.contains(userMenuController.loginModuleIds, str)) {
            UserMenuController.loadMenu(menuLink, userMenuController.onCloseMenu);
        } else {
            UserMenuController.loadMenu(menuLink, userMenuController.onSelectMenu);
        }
        return Unit.INSTANCE;
    }
}
