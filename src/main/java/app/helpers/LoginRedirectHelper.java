/*
 * Prepares a login request for the site by adding the parameters that tell the site where to send
 * the user afterwards. prepareReturnUrl saves the from URL and a resolved referer URL in
 * AppPreferences, adds the referer and native return URL parameters when they are missing, and
 * returns the request's absolute URL. Referer URLs are made absolute through RenviTro2 objects
 * built by createRenviTro, which needs RenviTroCreator's suppliers to be set up first.
 */
package app.helpers;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.site.Site;
import config.AppConstants;
import app.preferences.AppPreferences;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;
import logging.Log2;
import timber.log.Timber;

public final class LoginRedirectHelper {
    /**
     * Decodes percent escapes, and '+' as a space, using UTF-8; it returns null, after logging,
     * only if the decoder rejects the encoding name.
     */
    public static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log2.error("error decoding " + url);
            return null;
        }
    }

    public static boolean isNativeBrowserContext(NativeRequest nativeRequest) {
        // True only for a non-null request whose native browser context parameter equals
        // "internal", ignoring case.
        return nativeRequest != null && nativeRequest.hasParameter("_kgologin_native_browser_context") && nativeRequest.getFirstParam("_kgologin_native_browser_context").equalsIgnoreCase("internal");
    }

    public static String prepareReturnUrl(NativeRequest nativeRequest, String refererUrl) {
        // The from URL is saved when present and removed otherwise, so a value from an earlier
        // login does not linger.
        String fromUrl = nativeRequest.getFirstParam("_kgologin_from_url");
        SharedPreferences.Editor fromUrlEditor = AppPreferences.getPreferences().edit();
        if (!TextUtils.isEmpty(fromUrl)) {
            fromUrlEditor.putString("_kgologin_from_url", fromUrl).apply();
        } else {
            fromUrlEditor.remove("_kgologin_from_url").apply();
        }
        // A referer supplied by the caller is used as given; only a null one is worked out from
        // the request.
        if (refererUrl == null) {
            SharedPreferences.Editor edit = AppPreferences.getPreferences().edit();
            String resolvedUrl = "";
            RenviTro2 renviTro = null;
            if (nativeRequest.hasParameter("_renvitro_navigationparent")) {
                if (!TextUtils.isEmpty(nativeRequest.getNavigationParent())) {
                    String navigationParent = nativeRequest.getNavigationParent();
                    // The values current, none and module give no referer; site uses Site.homeUrl;
                    // any other value is decoded as a URL-encoded address.
                    if (!"current".equals(navigationParent) && !"none".equals(navigationParent) && !"module".equals(navigationParent)) {
                        if ("site".equals(navigationParent)) {
                            renviTro = createRenviTro(Site.homeUrl);
                        } else {
                            try {
                                renviTro = createRenviTro(URLDecoder.decode(nativeRequest.getNavigationParent(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                Log2.error("error with Nav parent decoding for Auth API " + e.getMessage());
                            }
                        }
                    }
                } else if (nativeRequest.hasParameter("_kgologin_referer_url")) {
                    renviTro = createRenviTro(decodeUrl(nativeRequest.getFirstParam("_kgologin_referer_url")));
                }
                if (renviTro != null) {
                    resolvedUrl = renviTro.getAbsoluteUrlString();
                }
            }
            // Only a non-empty result is saved; an empty one leaves any referer saved earlier in
            // place.
            if (!TextUtils.isEmpty(resolvedUrl)) {
                edit.putString("_kgologin_referer_url", resolvedUrl).apply();
            }
            Timber.d("refer is: " + resolvedUrl);
            // With no usable navigation parent, the referer becomes the empty string.
            refererUrl = resolvedUrl;
        }
        // A request without the referer parameter gets it added, even when empty. A request that
        // already has it keeps it, and an empty refererUrl then clears the saved referer.
        if (!nativeRequest.hasParameter("_kgologin_referer_url")) {
            nativeRequest.addParam("_kgologin_referer_url", refererUrl);
            Log2.debug("refer url " + refererUrl);
        } else if (refererUrl == null || refererUrl.isEmpty()) {
            AppPreferences.getPreferences().edit().remove("_kgologin_referer_url").apply();
            Log2.warn("refer url empty");
        }
        if (!nativeRequest.hasParameter("_kgologin_native_return_url")) {
            if (isNativeBrowserContext(nativeRequest)) {
                // Inside the internal browser the site returns to the app-scheme login URL, which
                // the app-scheme login handler takes.
                nativeRequest.addParam("_kgologin_native_return_url", AppConstants.PLAIN_URL_NO_TABS);
            } else {
                StringBuilder returnUrl = new StringBuilder("intent://auth/#Intent;scheme=kurogo;package=");
                String packageName = AppPreferences.getPackageName();
                nativeRequest.addParam("_kgologin_native_return_url", returnUrl.append(packageName != null ? packageName.replace("_", "") : packageName).append(";").toString());
            }
        }
        // The returned URL includes the parameters added above.
        return nativeRequest.getAbsoluteUrlString();
    }

    // Fails when RenviTroCreator.init() has not been called; a null url gives no RenviTro2.
    private static RenviTro2 createRenviTro(String url) {
        kotlin.jvm.functions.Function0 urlSupplier = RenviTroCreator.getAppUrl;
        kotlin.jvm.functions.Function0 paramSupplier;
        if (urlSupplier == null || (paramSupplier = RenviTroCreator.getBaseUrl) == null) {
            throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
        }
        if (url == null) {
            return null;
        }
        // This check comes after the null-url return, so a null url yields null even while
        // getApplicationId is unset.
        kotlin.jvm.functions.Function0 getApplicationId = RenviTroCreator.getApplicationId;
        if (getApplicationId == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
            throw null;
        }
        return new RenviTro2(url, urlSupplier, paramSupplier, getApplicationId);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original exception is thrown
        // unchanged; the return type lets callers write throw at the call site.
        throw (T) thrown;
    }
}
