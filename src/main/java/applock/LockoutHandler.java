/*
 * Zero-argument callback given to the biometric dialog as its lockout action; `invoke` sends the
 * stored authorities to `AppLockUi.lockout` and returns `Unit`.
 */
package applock;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class LockoutHandler extends Lambda implements Function0 {

    public final AppLockUi appLockUi;

    public final AppCompatActivity activity;

    public final List<String> authorities;


    @Override
    public final Object invoke() {
        // Same call the result handler makes on a `LOCKOUT` failure, so both paths share one
        // lockout flow.
        this.appLockUi.lockout(this.authorities);
        return Unit.INSTANCE;
    }

    public LockoutHandler(AppLockUi appLockUi, AppCompatActivity activity, List<String> authorities) {
        // Arity 0 matches `Function0`.
        super(0);
        this.appLockUi = appLockUi;
        this.activity = activity;
        this.authorities = authorities;
    }


}
