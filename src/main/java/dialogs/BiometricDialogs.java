/*
 * Builds and shows the non-cancelable retry-or-continue dialog for a failed biometric challenge,
 * then hands back the instance. The two Function0 callbacks carry the user's choice back to the
 * caller.
 */
package dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import edu.thei.mobile.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import renvitro.RenviTroCreator;

/**
 * The dialog shown after a biometric challenge was declined or failed: try again, or continue
 * without it.
 */
public final class BiometricDialogs {
    private BiometricDialogs() {
    }

    /**
     * Shows the dialog over the activity and returns it, so the caller can dismiss it when the
     * state changes. It can't be cancelled, so one of the two buttons decides.
     */
    public static AlertDialog showDialog(AppCompatActivity activity, final Function0<Unit> onRetry, final Function0<Unit> onContinue) {
        // Title, message and button labels come from resources through the activity, so they
        // follow its theme and locale.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.biometric_failed_title)
                .setMessage(R.string.biometric_failed_message)
                .setCancelable(false)
                .setPositiveButton(R.string.biometric_failed_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // An AlertDialog closes itself after a button click, so neither callback
                        // needs to dismiss it.
                        onRetry.invoke();
                    }
                })
                .setNegativeButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onContinue.invoke();
                    }
                })
                .create();
        // Shown through RenviTroCreator.showDialogSafely rather than by the builder, so the
        // created instance is the one returned.
        RenviTroCreator.showDialogSafely(dialog);
        return dialog;
    }
}
