/*
 * Holds three content request callbacks and two fixed sets of module ids. Its static loadMenu
 * turns a menu link's URL into a MENU ContentRequest resolved through RenviTro2. loadMenu uses
 * none of the instance state, but it needs RenviTroCreator's static getters to be set up first.
 */
package usermenu;

import app.api.sequencer.MenuLink;

import kotlin.collections.SetsKt;

import app.content.ContentRequest;

import app.dependencies.ContentRequestDelegateRef;
import app.dependencies.ContentRequestHandlerRef;
import app.dependencies.ContentRequestHandlerRefAlt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.pagerefresh.HttpRequestParams;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import renvitro.RenviTro;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;

import kotlin.Unit;

public final class UserMenuController {
    public final Function1<ContentRequest, Unit> onCloseMenu;
    public final Function1<ContentRequest, Unit> onOpenMenu;
    public final Function1<ContentRequest, Unit> onSelectMenu;
    public final Set<String> settingsModuleIds;
    public final Set<String> loginModuleIds;

    public UserMenuController(Function1<ContentRequest, Unit> contentRequestHandlerRef, Function1<ContentRequest, Unit> contentRequestHandlerRefAlt, Function1<ContentRequest, Unit> contentRequestDelegateRef) {
        // The first argument becomes onOpenMenu and the second becomes onCloseMenu, so the order
        // of arguments at construction decides which callback handles which action.
        this.onOpenMenu = contentRequestHandlerRef;
        this.onCloseMenu = contentRequestHandlerRefAlt;
        this.onSelectMenu = contentRequestDelegateRef;
        // Both sets are built once per controller, and setOf keeps only distinct strings.
        this.settingsModuleIds = SetsKt.setOf(new String[]{"__kurogo_selector_sitegroup", "__kurogo_selector_site", "__kurogo_settings"});
        this.loginModuleIds = SetsKt.setOf(new String[]{"_kurogo_login_login", "_kurogo_login_logout"});
    }

    /**
     * Builds a MENU content request from the link's menuUrl and passes it to callback. A null
     * menuUrl, or a null URL string from RenviTro, means callback is never invoked.
     */
    public static void loadMenu(MenuLink menuLink, Function1 callback) {
        // The URL is read from the link's linkUrl field.
        String menuUrl = menuLink.linkUrl;
        ContentRequest contentRequest = null;
        RenviTro2 renviTro;
        if (menuUrl != null) {
            Function0 getAppUrl = RenviTroCreator.getAppUrl;
            Function0 getBaseUrl;
            // RenviTroCreator must be initialised before this runs, or it throws a checked Exception
            // that the method does not declare.
            if (getAppUrl == null || (getBaseUrl = RenviTroCreator.getBaseUrl) == null) {
                throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
            }
            Function0 getApplicationId = RenviTroCreator.getApplicationId;
            // A missing getApplicationId throws Kotlin's UninitializedPropertyAccessException
            // instead of the checked Exception above; throw null is never reached.
            if (getApplicationId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                throw null;
            }
            renviTro = new RenviTro2(menuUrl, getAppUrl, getBaseUrl, getApplicationId);
        } else {
            renviTro = null;
        }
        if (renviTro != null) {
            String url = renviTro.getAbsoluteUrlString();
            if (url != null) {
                // The request wraps the RenviTro2 and HttpRequestParams built from the resolved
                // absolute URL with fixed remaining arguments, and it is tagged ItemType.MENU.
                contentRequest = new ContentRequest(renviTro, new HttpRequestParams(url, null, null, false, 30), null, null, null, ContentRequest.ItemType.MENU);
            }
        }
        if (contentRequest != null) {
            callback.invoke(contentRequest);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original Throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
