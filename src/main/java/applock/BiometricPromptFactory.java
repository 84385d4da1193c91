/*
 * Zero-argument function whose `invoke` builds a new `BiometricChallengerImpl` from the
 * `AppLockUi` activity and coroutine scope it was given.
 */
package applock;

import biometric.BiometricChallengerImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BiometricPromptFactory extends Lambda implements Function0 {

    public final AppLockUi appLockUi;

    public BiometricPromptFactory(AppLockUi appLockUi) {
        super(0);
        this.appLockUi = appLockUi;
    }

    @Override
    public final Object invoke() {
        // Each call creates a fresh instance; nothing is cached here.
        return new BiometricChallengerImpl(this.appLockUi.activity, this.appLockUi.scope);
    }
}
