/*
 * Coroutine body that shows a non-cancelable alert telling the user biometrics are not set up. It
 * runs straight through without suspending. The negative button always calls
 * `AppLockUi.onDeclined`, and a positive button that opens the security settings is added only
 * when `canOpenSettings` allows it. `create` builds a fresh copy with the same activity and UI for
 * each start, and `invoke` runs it at once.
 */
package applock;

import activity.DialogClickListener;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import edu.thei.mobile.R;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.applock.AppLockUi$showDialogNoBiometricAvailable$1", f = "AppLockUi.kt", l = {}, m = "invokeSuspend")
public final class NoBiometricDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppLockUi appLockUi;

    public final AppCompatActivity activity;

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was started with a failed result, before any UI is built.
        ResultKt.throwOnFailure($result);
        AppCompatActivity activity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.biometric_not_configured_message);
        builder.setTitle(R.string.biometric_not_configured_title);
        // Non-cancelable, so back or an outside tap cannot close it; the user must press a button.
        builder.setCancelable(false);
        AppLockUi appLockUi = this.appLockUi;
        // Type 0 tells the listener its target is the `AppLockUi` and to invoke `onDeclined`.
        builder.setNegativeButton(R.string.biometric_not_configured_negative_button, new PositiveClickListener(appLockUi, 0));
        // Without a settings screen to open, the dialog offers only the negative button.
        if (appLockUi.canOpenSettings()) {
            // Type 2 falls to the listener's default branch, which invokes this lambda.
            builder.setPositiveButton(R.string.biometric_not_configured_positive_button, new PositiveClickListener((Function0<Unit>) () -> {
                appLockUi.openSecuritySettings(activity);
                return Unit.INSTANCE;
            }, 2));
        }

        // Always returns `Unit` after showing, since nothing here waits.
        builder.create().show();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
        // A new instance per start keeps coroutine state separate between runs; the `value`
        // argument is not stored.
        return (Continuation<Unit>) (Continuation) new NoBiometricDialogCoroutine(this.activity, $completion, this.appLockUi);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates and immediately runs the body with a `Unit` result.
        return ((NoBiometricDialogCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public NoBiometricDialogCoroutine(AppCompatActivity activity, Continuation completion, AppLockUi appLockUi) {
        // Arity 2 matches `Function2` (scope plus completion).
        super(2, completion);
        this.activity = activity;
        this.appLockUi = appLockUi;
    }
}
