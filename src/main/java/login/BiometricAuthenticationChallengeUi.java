package login;

import android.content.Context;

import base.Activity2;
import biometric.BiometricChallenger;
import biometric.BiometricChallengerImpl;
import biometric.BiometricRequest;
import common.CollectionsUtil;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

public final class BiometricAuthenticationChallengeUi {
    public final Activity2 activity;
    public final Function1<String, Unit> doLoginRequest;
    public final Function1<String, Unit> onUrlResult;
    public final Lazy biometricHelper;
    public final CoroutineScope coroutineScope;
    public final Context appContext;
    public androidx.appcompat.app.d_2 alertDialog;
    public final String url;

    /**
     * onUrlResult is the only callback that is not null-checked. When it is null,
     * ReturnUrlLoginAction signs out instead.
     */
    public BiometricAuthenticationChallengeUi(Activity2 activity, CoroutineScope coroutineScope, String url,
            Function1<? super String, Unit> doLoginRequest,
            Function1<? super String, Unit> onUrlResult) {
        f9.k_2.e(activity, "activity");
        f9.k_2.e(coroutineScope, "coroutineScope");
        f9.k_2.e(url, "url");
        f9.k_2.e(doLoginRequest, "doLoginRequest");
        this.activity = activity;
        this.coroutineScope = coroutineScope;
        this.url = url;
        this.doLoginRequest = (Function1<String, Unit>) doLoginRequest;
        this.onUrlResult = (Function1<String, Unit>) onUrlResult;
        // The challenger is given the application context, not the activity.
        Context applicationContext = activity.getApplicationContext();
        f9.k_2.d(applicationContext, "getApplicationContext(...)");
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
        this.biometricHelper = cb.l_2.w(new ChallengerFactory());
    }

    /**
     * Returns false and starts nothing when the challenger cannot issue this request. Otherwise it
     * returns true at once and the outcome arrives later in BiometricResultCallback.
     */
    public static final boolean startBiometricAuth(BiometricAuthenticationChallengeUi ui, Activity2 activity, String url) {
        BiometricRequest request = CollectionsUtil.createRequest(ui.appContext);
        Lazy helper = ui.biometricHelper;
        boolean issued;
        if (((BiometricChallenger) helper.getValue()).canIssueChallenge2(request)) {
            ((BiometricChallenger) helper.getValue()).issueChallenge2(request, activity, new BiometricResultCallback(ui, activity, url));
            issued = true;
        } else {
            issued = false;
        }
        return issued;
    }
}
