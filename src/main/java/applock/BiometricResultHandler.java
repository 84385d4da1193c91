/*
 * Reacts to the outcome of one biometric challenge shown over the obscure screen. Success resets
 * the repository timeout. A declined, system-canceled or timed-out challenge closes whatever
 * dialog `appLockUi.dialog` holds and shows a new one that offers either a retry
 * (`BiometricAuthRetry`, which shows the prompt again) or a lockout (`LockoutHandler`). A
 * `LOCKOUT` reason calls `appLockUi.lockout` directly. The declined case shows its dialog only
 * while the fragment's view is attached and visible, and any other reason or result type does
 * nothing.
 */
package applock;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import biometric.BiometricChallenger;
import db.ObscureScreenDialog;
import dialogs.BiometricDialogs;
import renvitro.RenviTroCreator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Handles the result of a biometric challenge.
 *
 * @param activity
 * @param fragment      Contains the obscure view.
 * @param authorities   kgoAuthorities passed on to the retry and lockout handlers.
 */
public final class BiometricResultHandler extends Lambda implements Function1 {

    /**
     * Shared UI owner; its monitor guards the `dialog` field and its repository gets the timeout
     * reset.
     */
    public final AppLockUi appLockUi;

    public final AppCompatActivity activity;

    public final ObscureScreenDialog fragment;

    /**
     * Handed unchanged to the retry and lockout callbacks so they act on the same authorities.
     */
    public final List<String> authorities;


    @Override
    public final Object invoke(Object argument) {
        // The single argument must be a `BiometricChallenger.Result`; a null one is rejected on
        // the next line.
        BiometricChallenger.Result biometricResult = (BiometricChallenger.Result) argument;
        Intrinsics.checkNotNullParameter(biometricResult, "biometricResult");
        if (biometricResult instanceof BiometricChallenger.Result.Success) {
            // Restarts the lock timeout after the user proves identity.
            appLockUi.appLockRepository.resetTimeout();
        } else {
            // `failure` stays null for any result that is neither Success nor Failure, so every
            // reason test below compares null and fails.
            BiometricChallenger.Result.Failure failure = null;
            if (biometricResult instanceof BiometricChallenger.Result.Failure) {
                failure = (BiometricChallenger.Result.Failure) biometricResult;
            }
            // For example, a `Failure` whose reason is `CHALLENGE_DECLINED` enters here and never
            // reaches the later branches.
            if ((failure != null ? failure.reason : null) == BiometricChallenger.Result.Failure.ErrorCode.CHALLENGE_DECLINED) {
                // The dialog is shown only while the fragment is added, not hidden, and its view
                // has a window token with visibility 0 (`View.VISIBLE`); otherwise the decline is
                // ignored.
                if (fragment.isAdded() && !fragment.isHidden()) {
                    View contentView = fragment.getView();
                    if (contentView != null && contentView.getWindowToken() != null && contentView.getVisibility() == 0) {
                        // The old dialog is dismissed and the field is cleared under the
                        // `appLockUi` monitor, the same lock `LockStateCallback` takes when it
                        // clears the field.
                        synchronized (appLockUi) {
                            AlertDialog appCompatDialog = appLockUi.dialog;
                            if (appCompatDialog != null) {
                                RenviTroCreator.dismissDialogSafely(appCompatDialog);
                            }
                            appLockUi.dialog = null;
                        }
                        // Offer to retry the challenge
                        appLockUi.dialog = BiometricDialogs.showDialog(activity,
                                new BiometricAuthRetry(appLockUi, activity, fragment, authorities),
                                new LockoutHandler(appLockUi, activity, authorities));
                    }
                }
            } else {
                // `SYSTEM_CANCELED` shows the retry/lockout dialog without the visibility checks
                // used for a decline.
                if (biometricResult instanceof BiometricChallenger.Result.Failure) {
                    failure = (BiometricChallenger.Result.Failure) biometricResult;
                }
                if ((failure != null ? failure.reason : null) == BiometricChallenger.Result.Failure.ErrorCode.SYSTEM_CANCELED) {
                    synchronized (appLockUi) {
                        AlertDialog appCompatDialog2 = appLockUi.dialog;
                        if (appCompatDialog2 != null) {
                            RenviTroCreator.dismissDialogSafely(appCompatDialog2);
                        }
                        appLockUi.dialog = null;
                    }
                    // The new dialog is stored so that a later unlock or another failure can
                    // dismiss it.
                    appLockUi.dialog = BiometricDialogs.showDialog(activity,
                            new BiometricAuthRetry(appLockUi, activity, fragment, authorities),
                            new LockoutHandler(appLockUi, activity, authorities));
                } else {
                    if (biometricResult instanceof BiometricChallenger.Result.Failure) {
                        failure = (BiometricChallenger.Result.Failure) biometricResult;
                    }
                    // `TIMEOUT` is handled the same way as a system cancel.
                    if ((failure != null ? failure.reason : null) == BiometricChallenger.Result.Failure.ErrorCode.TIMEOUT) {
                        // Replace the current dialog
                        synchronized (appLockUi) {
                            AlertDialog alertDialog = appLockUi.dialog;
                            if (alertDialog != null) {
                                RenviTroCreator.dismissDialogSafely(alertDialog);
                            }
                            appLockUi.dialog = null;
                        }
                        appLockUi.dialog = BiometricDialogs.showDialog(activity,
                                new BiometricAuthRetry(appLockUi, activity, fragment, authorities),
                                new LockoutHandler(appLockUi, activity, authorities));
                    } else {
                        if (biometricResult instanceof BiometricChallenger.Result.Failure) {
                            failure = (BiometricChallenger.Result.Failure) biometricResult;
                        }
                        if ((failure != null ? failure.reason : null) == BiometricChallenger.Result.Failure.ErrorCode.LOCKOUT) {
                            // A lockout reason skips the dialog and goes straight to the lockout
                            // flow with these authorities.
                            appLockUi.lockout(authorities);
                        }
                    }
                }
            }
        }
        // Kotlin function types must return a value, so `Unit` stands in for void.
        return Unit.INSTANCE;
    }

    public BiometricResultHandler(AppLockUi appLockUi, AppCompatActivity activity, ObscureScreenDialog fragment, List<String> authorities) {
        // Arity 1 matches `Function1`.
        super(1);
        this.appLockUi = appLockUi;
        this.activity = activity;
        this.fragment = fragment;
        this.authorities = authorities;
    }
}
