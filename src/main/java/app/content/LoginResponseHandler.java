package app.content;

import android.app.KeyguardManager;

import app.api.sequencer.LoginApiResponse;
import db.BiometricOptInDialog;
import app.modal.ContentScreenState;
import app.url.RenviTro;
import renvitro.RenviTroCreator;
import coroutines.CoroutineHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import login.LoginTokenHandler;
import login.LoginTokenResponseTask;

/**
 * Reacts to a login response: cancels the active job, updates stored tokens, closes the login
 * sheet, and stores the redirect for the next tab rebuild.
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
            n9.l1_2 activeJob = initializer.activeJob;
            RenviTro renviTro = null;
            if (activeJob != null) {
                // The previous job is cancelled first so it cannot race with this response.
                activeJob.e(null);
            }
            LoginTokenHandler loginTokenHandler = initializer.loginTokenHandler;
            loginTokenHandler.getClass();
            LoginApiResponse response = this.loginApiResponse;
            Intrinsics.checkNotNullParameter(response, "loginApiResponse");
            boolean keyguardSecure = ((KeyguardManager) loginTokenHandler.context.getSystemService("keyguard")).isKeyguardSecure();
            String hostKey = BiometricOptInDialog.buildHostKey(response.siteUrl);
            boolean contains = loginTokenHandler.storedHostKeys.contains(hostKey);
            LoginApiResponse.Type type = response.type;
            String redirectUrl = response.redirectUrl;
            // Logout always clears the token; other responses change tokens only when the device
            // has a secure lock screen.
            if (type == LoginApiResponse.Type.LOGOUT) {
                LoginTokenHandler.clearToken(loginTokenHandler, response);
            } else {
                if (keyguardSecure) {
                    boolean rememberLogin = response.rememberLogin;
                    // Login without remember-me clears any stored token.
                    if (type == LoginApiResponse.Type.LOGIN && !rememberLogin) {
                        LoginTokenHandler.clearToken(loginTokenHandler, response);
                    } else if (type == LoginApiResponse.Type.LOGIN && rememberLogin) {
                        String token = response.token;
                        // Saves the token only when token and redirect are both non-blank and this
                        // host is not already stored.
                        if (token != null && !l9.j_2.h0(token) && redirectUrl != null && !l9.j_2.h0(redirectUrl) && !contains) {
                            u9.c_2 defaultDispatcher = n9.s0_2.a;
                            n9.t1_2 mainDispatcher = s9.r_2.a;
                            LoginTokenResponseTask task = new LoginTokenResponseTask(response, loginTokenHandler, null);
                            CoroutineHelpers.launch(loginTokenHandler.scope, mainDispatcher, null, task, 2);
                        }
                    }
                }
            }
            ContentScreenState contentScreenState = initializer.loginContentPresenter;
            // Closes and forgets any login sheet that is showing.
            androidx.fragment.app.m_2 sheet = contentScreenState.sheet;
            if (sheet != null) {
                if (sheet != null) {
                    sheet.Z();
                }
                contentScreenState.sheet = null;
            }
            // After a login, a null redirect sets the pending URL to null, replacing any earlier
            // one.
            if (type == LoginApiResponse.Type.LOGIN) {
                Function0 appUrlProvider = RenviTroCreator.appUrlProvider;
                Function0 baseUrlProvider;
                if (appUrlProvider == null || (baseUrlProvider = RenviTroCreator.baseUrlProvider) == null) {
                    throw new Exception("RenviTroCreator.init() must be called before calling create()");
                }
                if (redirectUrl != null) {
                    Function0 applicationIdProvider = RenviTroCreator.applicationIdProvider;
                    if (applicationIdProvider == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        throw null;
                    }
                    renviTro = new RenviTro(redirectUrl, appUrlProvider, baseUrlProvider, applicationIdProvider);
                }
                initializer.pendingRootUrl = renviTro;
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
