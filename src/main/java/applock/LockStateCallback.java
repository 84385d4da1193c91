/*
 * Property-change listener that tears down the lock screen when the repository reports property 4
 * and `getState` shows the app is no longer locked. It dismisses the obscure fragment through its
 * weak reference, cancels any running biometric challenge and closes the current dialog, so
 * nothing of the lock UI stays on screen.
 */
package applock;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.Observable;
import biometric.BiometricChallenger;
import db.ObscureScreenDialog;
import renvitro.RenviTroCreator;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.Reference;

public final class LockStateCallback extends Observable.OnPropertyChangedCallback {
    public final AppLockUi appLockUi;

    public LockStateCallback(AppLockUi appLockUi) {
        this.appLockUi = appLockUi;
    }

    @Override
    public final void onPropertyChanged(Observable sender, int propertyId) {
        Intrinsics.checkNotNullParameter(sender, "sender");
        // Other property ids, and property 4 while still locked, are ignored.
        if (propertyId == 4 && !appLockUi.appLockRepository.getState().isLocked) {
            synchronized (appLockUi) {
                // The reference or its target may already be gone; both nulls are skipped, and the
                // field is cleared either way so a later unlock finds nothing to dismiss.
                Reference reference = appLockUi.obscureScreenRef;
                if (reference != null) {
                    ObscureScreenDialog obscureScreenDialog = (ObscureScreenDialog) reference.get();
                    if (obscureScreenDialog != null) {
                        obscureScreenDialog.dismiss();
                    }
                }
                appLockUi.obscureScreenRef = null;
            }
            ((BiometricChallenger) appLockUi.biometricChallenger.getValue()).cancelChallenge();
            // Runs after the challenge is cancelled, so a dialog opened for the challenge is also
            // closed.
            dismissDialog();
        }
    }

    /**
     * Takes the `appLockUi` monitor, the lock the result handler holds while it clears the same
     * field.
     */
    private void dismissDialog() {
        synchronized (appLockUi) {
            AlertDialog appCompatDialog = appLockUi.dialog;
            if (appCompatDialog != null) {
                RenviTroCreator.dismissDialogSafely(appCompatDialog);
            }
            appLockUi.dialog = null;
        }
    }
}
