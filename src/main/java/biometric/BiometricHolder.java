/*
 * Keeps the application context and a BiometricManager for it, created lazily on first use, in the
 * same way BiometricChallengerImpl does.
 */
package biometric;

import android.content.Context;

import androidx.biometric.BiometricManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BiometricHolder {
    public final Context context;

    public BiometricHolder(Context context) {
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.context = applicationContext;
        final class ManagerFactory extends Lambda implements Function0 {
            ManagerFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return BiometricManager.from(BiometricHolder.this.context);
            }
        }
        // The factory reads this.context, which is assigned just above, so the order of these two
        // assignments matters.
        this.biometricManager = LazyKt.lazy(new ManagerFactory());
    }

    /**
     * Although declared after the constructor, this final field is assigned once, in the
     * constructor.
     */
    public final Lazy biometricManager;
}
