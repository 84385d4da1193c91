package applock;

import androidx.appcompat.app.AppCompatActivity;
import db.ObscureScreenDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Shows the biometric prompt again.
 *
 * @param activity
 * @param fragment      The obscure fragment displaying to the user.
 * @param authorities   kgoAuthorities passed on to the prompt.
 */
public final class BiometricAuthRetry extends Lambda implements Function0 {

    public final AppLockUi appLockUi;

    public final AppCompatActivity activity;

    public final ObscureScreenDialog fragment;

    public final List<String> authorities;

    @Override
    public final Object invoke() {
        // Reuses the same fragment and authorities, so a retry behaves like the first prompt.
        AppLockUi.showBiometricPrompt(this.appLockUi, this.activity, this.fragment, this.authorities);
        return Unit.INSTANCE;
    }

    public BiometricAuthRetry(AppLockUi appLockUi, AppCompatActivity activity, ObscureScreenDialog fragment, List<String> authorities) {
        super(0);
        this.appLockUi = appLockUi;
        this.activity = activity;
        this.fragment = fragment;
        this.authorities = authorities;
    }


}
