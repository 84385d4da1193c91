/*
 * Handles the outcome of a challenge issued by
 * BiometricAuthenticationChallengeUi.startBiometricAuth. A success hides the challenge and sends
 * the login request for the UI's url. A declined challenge replaces any earlier decline dialog
 * with one that can retry or take the logout path. Any other result cancels the challenge and
 * hides it.
 */
package login;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import biometric.BiometricChallenger;
import dialogs.BiometricDialogs;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import renvitro.RenviTroCreator;

public final class BiometricResultCallback extends Lambda implements Function1 {
    public final BiometricAuthenticationChallengeUi handler;
    public final AppCompatActivity activity;
    public final String url;

    public BiometricResultCallback(BiometricAuthenticationChallengeUi handler, AppCompatActivity activity, String url) {
        super(1);
        this.handler = handler;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final Object invoke(Object obj) {
        BiometricChallenger.Result result = (BiometricChallenger.Result) obj;
        Intrinsics.checkNotNullParameter(result, "biometricResult");
        BiometricAuthenticationChallengeUi ui = handler;
        // Throws NullPointerException when no handler was given, before any result is acted on.
        ui.getClass();
        if (result instanceof BiometricChallenger.Result.Success) {
            Activity currentActivity = ui.activity;
            // A finishing or destroyed activity gets neither the hide nor the login request.
            if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                // The hide is launched in the UI's scope and doLoginRequest is called right away,
                // so the request does not wait for the hide to finish.
                BuildersKt.launch(ui.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> BiometricChallengeHiderKt.hide(ui, continuation));
                // Uses the UI's own url, not the url this callback was built with.
                ui.doLoginRequest.invoke(ui.url);
            }
        } else {
            BiometricChallenger.Result.Failure error;
            if (result instanceof BiometricChallenger.Result.Failure) {
                error = (BiometricChallenger.Result.Failure) result;
            } else {
                error = null;
            }
            // Success never reaches here; a result that is not a Failure gives a null error and so
            // takes the cancel branch.
            if ((error != null ? error.reason : null) == BiometricChallenger.Result.Failure.ErrorCode.CHALLENGE_DECLINED) {
                // Locks on the UI object to dismiss and clear any dialog left from an earlier
                // decline before the new one is created.
                synchronized (ui) {
                    androidx.appcompat.app.AlertDialog dialog = ui.alertDialog;
                    if (dialog != null) {
                        RenviTroCreator.dismissDialogSafely(dialog);
                    }
                    ui.alertDialog = null;
                }
                AppCompatActivity act = activity;
                String targetUrl = url;
                // The first action retries the challenge with the same activity and url; the
                // second looks up the logout token for url.
                ui.alertDialog = BiometricDialogs.showDialog(act, new BiometricAuthAction(ui, act, targetUrl), new ReturnUrlLoginAction(ui, targetUrl));
            } else {
                ((BiometricChallenger) ui.biometricHelper.getValue()).cancelChallenge();
                BuildersKt.launch(ui.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> BiometricChallengeHiderKt.hide(ui, continuation));
            }
        }
        return Unit.INSTANCE;
    }
}
