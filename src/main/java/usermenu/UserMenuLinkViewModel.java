/*
 * Row model for a single menu link, bound to the user_menu_section_link_view_model layout and
 * built by UserMenuViewModel for each link in a section. It keeps the style, the first-in-section
 * flag and the click callback it is given. It turns the link's iconUrl into an absolute URL string
 * using RenviTroCreator's static getters.
 */
package usermenu;

import app.api.sequencer.MenuLink;

import edu.thei.mobile.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import renvitro.RenviTro;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;

import kotlin.Unit;

import site.theme.MenuStyle;

import viewmodel.BaseViewModel;

/**
 * One link row. label, subtitle and trackingId come straight from the link, and url is resolved
 * through RenviTro.
 */
public final class UserMenuLinkViewModel extends BaseViewModel {
    public final boolean firstInSection;
    public final String label;
    public final Function0<Unit> onClick;
    public final MenuStyle itemStyle;
    public final String subtitle;
    public final String trackingId;
    public final String url;

    public UserMenuLinkViewModel(MenuLink menuLink, MenuStyle menuStyle, boolean firstInSection, UserMenuLinkClickAction clickAction) {
        super(R.layout.user_menu_section_link_view_model);
        Intrinsics.checkNotNullParameter(menuLink, "menuLink");
        this.itemStyle = menuStyle;
        this.firstInSection = firstInSection;
        this.onClick = clickAction;
        this.label = menuLink.title;
        this.subtitle = menuLink.subtitle;
        String resolvedUrl = null;
        // The value stored in url comes from the link's iconUrl field.
        String linkUrl = menuLink.iconUrl;
        // A null link url leaves url null and never touches RenviTroCreator. Otherwise RenviTroCreator
        // must already be initialised, or construction throws a checked Exception that is not
        // declared.
        if (linkUrl != null) {
            Function0 getAppUrl = RenviTroCreator.getAppUrl;
            Function0 getBaseUrl;
            if (getAppUrl == null || (getBaseUrl = RenviTroCreator.getBaseUrl) == null) {
                throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
            }
            if (getAppUrl == null) {
                Intrinsics.throwUninitializedPropertyAccessException("getAppUrl");
                throw null;
            }
            if (getBaseUrl == null) {
                Intrinsics.throwUninitializedPropertyAccessException("getBaseUrl");
                throw null;
            }
            // A missing application id getter throws Kotlin's UninitializedPropertyAccessException
            // instead of the checked Exception.
            Function0 getApplicationId = RenviTroCreator.getApplicationId;
            if (getApplicationId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                throw null;
            }
            // If RenviTro2 gives back a null absolute URL string, url stays null.
            resolvedUrl = new RenviTro2(linkUrl, getAppUrl, getBaseUrl, getApplicationId).getAbsoluteUrlString();
        }
        this.url = resolvedUrl;
        // trackingId is taken from the link's iconImageDescription.
        this.trackingId = menuLink.iconImageDescription;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original Throwable is thrown unchanged;
        // the return type only allows the throw sneakyThrow(...) form.
        throw (T) thrown;
    }
}
