package login;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import biometric.BiometricChallenger;
import biometric.BiometricChallengerImpl;
import biometric.BiometricRequest;
import edu.thei.mobile.R;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

public final class BiometricAuthenticationChallengeUi {
    public final AppCompatActivity activity;
    public final Function1<String, Unit> doLoginRequest;
    public final Function1<String, Unit> onUrlResult;
    public final Lazy biometricHelper;
    public final CoroutineScope coroutineScope;
    public final Context appContext;
    public androidx.appcompat.app.AlertDialog alertDialog;
    public final String url;
    /**
     * The prompt's title, set when the challenge is first shown; retries reuse it.
     */
    public String promptTitle;

    /**
     * onUrlResult is the only callback that is not null-checked. When it is null,
     * ReturnUrlLoginAction signs out instead.
     */
    public BiometricAuthenticationChallengeUi(AppCompatActivity activity, CoroutineScope coroutineScope, String url,
            Function1<? super String, Unit> doLoginRequest,
            Function1<? super String, Unit> onUrlResult) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(doLoginRequest, "doLoginRequest");
        this.activity = activity;
        this.coroutineScope = coroutineScope;
        this.url = url;
        this.doLoginRequest = (Function1<String, Unit>) doLoginRequest;
        this.onUrlResult = (Function1<String, Unit>) onUrlResult;
        // The challenger is given the application context, not the activity.
        Context applicationContext = activity.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.appContext = applicationContext;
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
        // The challenger is built on the first getValue() call, not here.
        this.biometricHelper = kotlin.LazyKt.lazy(new ChallengerFactory());
    }

    /**
     * Returns false and starts nothing when the challenger cannot issue this request. Otherwise it
     * returns true at once and the outcome arrives later in BiometricResultCallback.
     */
    public static final boolean startBiometricAuth(BiometricAuthenticationChallengeUi ui, AppCompatActivity activity, String url) {
        BiometricRequest request = createRequest(ui.appContext, ui.promptTitle);
        Lazy helper = ui.biometricHelper;
        boolean issued;
        if (((BiometricChallenger) helper.getValue()).canIssueChallenge(request)) {
            ((BiometricChallenger) helper.getValue()).issueChallenge(request, activity, new BiometricResultCallback(ui, activity, url));
            issued = true;
        } else {
            issued = false;
        }
        return issued;
    }

    /**
     * Shows the challenge with the given title; false when it can't be issued.
     */
    public static final boolean tryShow(BiometricAuthenticationChallengeUi controller, AppCompatActivity themedContext, String promptTitle) {
        controller.promptTitle = promptTitle;
        return startBiometricAuth(controller, themedContext, controller.url);
    }

    /**
     * The challenge's request: the title names what is being signed in to; the negative button
     * declines.
     */
    public static final BiometricRequest createRequest(Context context, String promptTitle) {
        return new BiometricRequest(promptTitle, context.getString(android.R.string.cancel), null, 16);
    }
}
