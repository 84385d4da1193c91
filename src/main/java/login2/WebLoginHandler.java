/*
 * Handles login and logout actions that carry a non-blank return API. It builds an absolute URL
 * from that API and passes it, together with the success-or-failure URL, to the login URL
 * callback. handle requires RenviTroCreator to be initialised, and it adds the decoded origin and
 * referer URLs as parameters before reading the absolute URL. It returns quietly when there is no
 * return API or no absolute URL.
 */
package login2;

import android.content.Context;

import app.dependencies.LoginUrlHandler;

import app.helpers.LoginRedirectHelper;

import renvitro.RenviTro2;

import renvitro.RenviTroCreator;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class WebLoginHandler implements LoginParamsHandler {

    /**
     * The LoginUrlHandler is held as a two-argument function: the resolved URL comes first, then
     * the success-or-failure URL, which may be null.
     */
    public final Function2<String, String, Unit> loginUrlCallback;

    public WebLoginHandler(Context context, LoginUrlHandler loginUrlHandler) {
        this.loginUrlCallback = loginUrlHandler;
        context.getApplicationContext();
    }

    public final boolean canHandle(LoginParams loginParams) {
        String returnApi = loginParams.returnApi;
        boolean notBlank;
        if (returnApi != null) {
            notBlank = kotlin.text.StringsKt.isBlank(returnApi);
            notBlank = notBlank ^ true;
        } else {
            notBlank = false;
        }

        // For example, returnApi "api" with action "logout" passes, while the same API with
        // "cancel" fails; a null or blank returnApi fails for any action.
        if (notBlank && kotlin.collections.SetsKt.setOf(new String[]{"login", "logout"}).contains(loginParams.loginAction)) {
            return true;
        } else {
            return false;
        }
    }

    public final void handle(LoginParams loginParams) {
        Function0 appUrlSource = RenviTroCreator.getAppUrl;
        if (appUrlSource == null) {
            // sneakyThrow throws the checked Exception itself, so the outer throw is never
            // reached.
            throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
        } else {
            Function0 baseUrlSource = RenviTroCreator.getBaseUrl;
            if (baseUrlSource == null) {
                throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
            } else {
                String returnApi = loginParams.returnApi;
                RenviTro2 loginParamsUrl;
                if (returnApi == null) {
                    loginParamsUrl = null;
                } else {
                    Function0 applicationIdSource = RenviTroCreator.getApplicationId;
                    if (applicationIdSource == null) {
                        // throwUninitializedPropertyAccessException always throws, so throw null
                        // never runs.
                        Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        throw null;
                    }
                    loginParamsUrl = new RenviTro2(
                            returnApi,
                            appUrlSource,
                            baseUrlSource,
                            applicationIdSource
                    );
                }
                if (loginParamsUrl == null) {
                    // This path is taken when returnApi is null. canHandle rules that case out,
                    // but handle can still be called directly.
                    return;
                }

                String loginFromUrl = loginParams.loginFromUrl;

                if (loginFromUrl != null) {
                    // A parameter is added only when a value is still present after decoding; the
                    // referer below follows the same rule.
                    loginFromUrl = LoginRedirectHelper.decodeUrl(loginFromUrl);
                }

                if (loginFromUrl != null) {
                    loginParamsUrl.addParam("_kgologin_from_url", loginFromUrl);
                }

                String refererUrl = loginParams.refererUrl;

                if (refererUrl != null) {
                    refererUrl = LoginRedirectHelper.decodeUrl(refererUrl);
                }

                if (refererUrl != null) {
                    loginParamsUrl.addParam("_kgologin_referer_url", refererUrl);
                }

                // Read only after both parameters have been added. A null result ends handling
                // without calling back.
                String host = loginParamsUrl.getAbsoluteUrlString();
                if (host == null) {
                    return;
                }

                // The success-or-failure URL is forwarded unchanged and may be null.
                this.loginUrlCallback.invoke(host, loginParams.loginUrlSuccessOrFailure);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets the
        // original checked Exception propagate unchanged.
        throw (T) thrown;
    }
}
