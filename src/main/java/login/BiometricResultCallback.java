package login;

import android.app.Activity;

import base.Activity2;
import biometric.BiometricChallenger;
import dialogs.BiometricDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import util.UrlCreator;

/**
 * Handles the outcome of one challenge started by startBiometricAuth.
 */
public final class BiometricResultCallback extends Lambda implements Function1 {
    public final BiometricAuthenticationChallengeUi handler;
    public final Activity2 activity;
    public final String url;

    public BiometricResultCallback(BiometricAuthenticationChallengeUi handler, Activity2 activity, String url) {
        super(1);
        this.handler = handler;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final Object invoke(Object obj) {
        BiometricChallenger.BiometricResult result = (BiometricChallenger.BiometricResult) obj;
        f9.k_2.e(result, "biometricResult");
        BiometricAuthenticationChallengeUi ui = handler;
        ui.getClass();
        if (result instanceof BiometricChallenger.BiometricResult.Success) {
            Activity currentActivity = ui.activity;
            // When the activity is finishing or destroyed, a success does nothing: neither the
            // hider nor the login request runs.
            if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                BiometricChallengeHider hider = new BiometricChallengeHider(ui, null);
                cb.l_2.u(ui.coroutineScope, null, null, hider, 3);
                // Uses the url held by the UI object, not the url this callback was built with.
                ui.doLoginRequest.invoke(ui.url);
            }
        } else {
            BiometricChallenger.BiometricResult.Error error;
            if (result instanceof BiometricChallenger.BiometricResult.Error) {
                error = (BiometricChallenger.BiometricResult.Error) result;
            } else {
                // A result that is neither Success nor Error becomes null here and takes the
                // cancel path below.
                error = null;
            }
            // Only a declined challenge shows the retry-or-continue dialog.
            if ((error != null ? error.code : null) == BiometricChallenger.BiometricResult.Error.ErrorCode.CHALLENGE_DECLINED) {
                // Any earlier dialog is dismissed and cleared first, so only the new one stays
                // referenced.
                synchronized (ui) {
                    androidx.appcompat.app.d_2 dialog = ui.alertDialog;
                    if (dialog != null) {
                        UrlCreator.dismissDialogSafely(dialog);
                    }
                    ui.alertDialog = null;
                }
                Activity2 act = activity;
                String targetUrl = url;
                ui.alertDialog = BiometricDialogs.showDialog(act, new BiometricAuthAction(ui, act, targetUrl), new ReturnUrlLoginAction(ui, targetUrl));
            } else {
                ((BiometricChallenger) ui.biometricHelper.getValue()).cancelChallenge();
                BiometricChallengeHider hider = new BiometricChallengeHider(ui, null);
                cb.l_2.u(ui.coroutineScope, null, null, hider, 3);
            }
        }
        return Unit.INSTANCE;
    }
}
