/*
 * Runs, through GlobalConfig, when a login or logout answer arrives, and changes the state of its
 * ContentInitializer. First it cancels the initializer's active job. Next it lets
 * LoginTokenHandler clear or save the token, based on the answer type, a secure lock screen and
 * the remember-login flag. Then it dismisses and forgets the login sheet. Last, for a login only,
 * it builds the redirect request and leaves it in pendingRootUrl for the next applyTabs. Any
 * failure is rethrown unchanged.
 */
package app.content;

import android.app.KeyguardManager;

import app.api.sequencer.LoginApiResponse;
import db.BiometricOptInDialog;
import app.modal.ContentScreenState;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import login.LoginTokenHandler;
import login.LoginTokenResponseTaskKt;

/**
 * Reacts to a login response: cancels the active job, updates stored tokens, closes the login
 * sheet, and stores the redirect for the tabs the login's new state builds.
 */
public final class LoginResponseHandler extends Lambda implements Function0 {
    public final ContentInitializer contentInitializer;
    public final LoginApiResponse loginApiResponse;

    public LoginResponseHandler(ContentInitializer contentInitializer, LoginApiResponse loginApiResponse) {
        super(0);
        this.contentInitializer = contentInitializer;
        this.loginApiResponse = loginApiResponse;
    }

    @Override
    public final Object invoke() {
        try {
            ContentInitializer initializer = this.contentInitializer;
            kotlinx.coroutines.Job activeJob = initializer.activeJob;
            RenviTro2 renviTro = null;
            // A null activeJob means nothing is running. Otherwise the job is cancelled before any
            // token or tab state changes.
            if (activeJob != null) {
                activeJob.cancel(null);
            }
            LoginTokenHandler loginTokenHandler = initializer.loginTokenHandler;
            loginTokenHandler.getClass();
            LoginApiResponse response = this.loginApiResponse;
            Intrinsics.checkNotNullParameter(response, "loginApiResponse");
            // isKeyguardSecure is true when the device has a PIN, pattern or password lock.
            // Without one, a LOGIN answer leaves the token alone.
            boolean keyguardSecure = ((KeyguardManager) loginTokenHandler.context.getSystemService("keyguard")).isKeyguardSecure();
            String hostKey = BiometricOptInDialog.buildHostKey(response.siteUrl);
            // Tells whether this site's host key is already stored. If it is, a remembered login
            // does not start the save task again.
            boolean contains = loginTokenHandler.storedHostKeys.contains(hostKey);
            LoginApiResponse.Type type = response.type;
            String redirectUrl = response.redirectUrl;
            // LOGOUT always clears the token. With a secure lock screen, LOGIN without
            // rememberLogin clears it. LOGIN with rememberLogin saves it only when the token and
            // redirect are non-blank and the host key is not yet stored. Every other combination
            // leaves the token as it is.
            if (type == LoginApiResponse.Type.LOGOUT) {
                LoginTokenHandler.clearToken(loginTokenHandler, response);
            } else {
                if (keyguardSecure) {
                    boolean rememberLogin = response.rememberLogin;
                    if (type == LoginApiResponse.Type.LOGIN && !rememberLogin) {
                        LoginTokenHandler.clearToken(loginTokenHandler, response);
                    } else if (type == LoginApiResponse.Type.LOGIN && rememberLogin) {
                        String token = response.token;
                        if (token != null && !kotlin.text.StringsKt.isBlank(token) && redirectUrl != null && !kotlin.text.StringsKt.isBlank(redirectUrl) && !contains) {
                            kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                            kotlinx.coroutines.MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
                            // The save task runs on the main dispatcher in the token handler's own
                            // scope, so this method returns before the task completes.
                            kotlinx.coroutines.BuildersKt.launch(loginTokenHandler.scope, mainDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                    (scope, cont) -> LoginTokenResponseTaskKt.onLoginApiResponse(loginTokenHandler, response, (kotlin.coroutines.Continuation) cont));
                        }
                    }
                }
            }
            ContentScreenState contentScreenState = initializer.loginContentPresenter;
            androidx.fragment.app.DialogFragment sheet = contentScreenState.dialog;
            // Setting dialog to null after dismissing leaves the presenter without a sheet, so a
            // later answer skips this block.
            if (sheet != null) {
                if (sheet != null) {
                    sheet.dismiss();
                }
                contentScreenState.dialog = null;
            }
            // After a login, the redirect (a null one too, replacing any earlier) is kept for the tabs
            // that the answer's new state builds. Tabs already built for that state (a hello answered
            // first) are not built again for it: the login's event opens the redirect in them
            // (LoginStateCoroutine), and no later rebuild may open it again.
            if (type == LoginApiResponse.Type.LOGIN) {
                Function0 appUrlProvider = RenviTroCreator.getAppUrl;
                Function0 baseUrlProvider;
                // This provider check runs for every login, even one with a null redirect. An
                // uninitialised RenviTroCreator therefore throws here, and the error is rethrown
                // by sneakyThrow.
                if (appUrlProvider == null || (baseUrlProvider = RenviTroCreator.getBaseUrl) == null) {
                    throw new Exception("RenviTroCreator.init() must be called before calling create()");
                }
                if (redirectUrl != null) {
                    Function0 applicationIdProvider = RenviTroCreator.getApplicationId;
                    if (applicationIdProvider == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        throw null;
                    }
                    renviTro = new RenviTro2(redirectUrl, appUrlProvider, baseUrlProvider, applicationIdProvider);
                }
                // Example: the tabs were built at state hash A, and this answer moved the
                // sequencer to hash B. The hashes differ, so the redirect, or null, waits in
                // pendingRootUrl until applyTabs attaches it to the first tab. If the hash is
                // still A, pendingRootUrl is left unchanged.
                if (!Intrinsics.areEqual(initializer.tabsStateHash, initializer.apiSequencer.getStateHash())) {
                    initializer.pendingRootUrl = renviTro;
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it, because the cast to T is
     * erased at run time. The return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
