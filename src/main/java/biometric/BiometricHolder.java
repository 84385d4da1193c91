package biometric;

import android.content.Context;

import androidx.biometric.p_2;

import f9.k_2;
import f9.l_2;

import u8.g_2;

public final class BiometricHolder {
    public final Context context;

    public BiometricHolder(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Keeps the application context rather than the caller's, so no Activity is retained.
        k_2.d(applicationContext, "getApplicationContext(...)");
        this.context = applicationContext;
        final class ManagerFactory extends l_2 implements e9.a_2 {
            ManagerFactory() {
                super(0);
            }

            @Override
            public final Object n() {
                // Built from the application context assigned above, which must be set before the
                // factory is created.
                return new p_2(new p_2.c_2(BiometricHolder.this.context));
            }
        }
        this.biometricManager = cb.l_2.w(new ManagerFactory());
    }

    public final g_2 biometricManager;
}
