/*
 * Runs a biometric challenge before a login request and routes its outcome. startBiometricAuth
 * builds a request from the app context, asks the lazily built challenger whether it can issue
 * that request and, if so, issues it with a BiometricResultCallback. That callback works on this
 * object's fields: it calls doLoginRequest with url on success, stores a decline dialog in
 * alertDialog, or cancels the challenge, and it hides the challenge through coroutineScope.
 * BiometricAuthAction and ReturnUrlLoginAction, bound to the dialog, call back into
 * startBiometricAuth or read onUrlResult.
 */
package login;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import biometric.BiometricChallenger;
import biometric.BiometricChallengerImpl;
import biometric.BiometricRequest;
import common.CollectionsUtil;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

public final class BiometricAuthenticationChallengeUi {
    public final AppCompatActivity activity;
    /**
     * Called with url once the challenge succeeds while the activity is still alive.
     */
    public final Function1<String, Unit> doLoginRequest;
    /**
     * Receives a stored logout token when the user declines; when it is null, a sign-out is
     * launched instead.
     */
    public final Function1<String, Unit> onUrlResult;
    public final Lazy biometricHelper;
    public final CoroutineScope coroutineScope;
    public final Context appContext;
    /**
     * The decline dialog now shown, if any; the callback dismisses and clears it under this
     * object's lock before showing a new one.
     */
    public androidx.appcompat.app.AlertDialog alertDialog;
    public final String url;

    public BiometricAuthenticationChallengeUi(AppCompatActivity activity, CoroutineScope coroutineScope, String url,
            Function1<? super String, Unit> doLoginRequest,
            Function1<? super String, Unit> onUrlResult) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(doLoginRequest, "doLoginRequest");
        // onUrlResult alone is not checked and may be null.
        this.activity = activity;
        this.coroutineScope = coroutineScope;
        this.url = url;
        this.doLoginRequest = (Function1<String, Unit>) doLoginRequest;
        this.onUrlResult = (Function1<String, Unit>) onUrlResult;
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.appContext = applicationContext;
        // Creates the challenger from the application context and this object's scope. Wrapped in
        // lazy, it is built on the first getValue and then reused for every later check, issue and
        // cancel.
        final class ChallengerFactory extends Lambda implements Function0 {
            public ChallengerFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                BiometricAuthenticationChallengeUi ui;
                return new BiometricChallengerImpl((ui = BiometricAuthenticationChallengeUi.this).appContext, ui.coroutineScope);
            }
        }
        this.biometricHelper = LazyKt.lazy(new ChallengerFactory());
    }

    public static final boolean startBiometricAuth(BiometricAuthenticationChallengeUi ui, AppCompatActivity activity, String url) {
        BiometricRequest request = CollectionsUtil.createRequest(ui.appContext);
        Lazy helper = ui.biometricHelper;
        boolean issued;
        // The challenger is asked to issue only when canIssueChallenge accepts the request;
        // otherwise nothing is shown and false is returned.
        if (((BiometricChallenger) helper.getValue()).canIssueChallenge(request)) {
            ((BiometricChallenger) helper.getValue()).issueChallenge(request, activity, new BiometricResultCallback(ui, activity, url));
            issued = true;
        } else {
            issued = false;
        }
        return issued;
    }

    /**
     * Starts the challenge over the activity for the authority the login is for (the one the
     * decline's "continue" signs out of, or logs out with its logout token); false when none can
     * be issued on this device.
     */
    public static final boolean tryShow(BiometricAuthenticationChallengeUi controller, AppCompatActivity themedContext, String promptTitle) {
        // promptTitle is forwarded as startBiometricAuth's url argument.
        return startBiometricAuth(controller, themedContext, promptTitle);
    }
}
