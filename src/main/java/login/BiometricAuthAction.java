/*
 * No-argument action that restarts the biometric challenge through startBiometricAuth, using the
 * stored handler, activity and url. BiometricResultCallback binds it to the decline dialog, so
 * choosing that option issues a fresh challenge.
 */
package login;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BiometricAuthAction extends Lambda implements Function0 {
    public final BiometricAuthenticationChallengeUi handler;
    public final AppCompatActivity activity;
    public final String url;

    public BiometricAuthAction(BiometricAuthenticationChallengeUi handler, AppCompatActivity activity, String url) {
        super(0);
        this.handler = handler;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        String url = this.url;
        // The result saying whether a challenge was issued is discarded, and the action always
        // yields Unit.
        BiometricAuthenticationChallengeUi.startBiometricAuth(handler, activity, url);
        return Unit.INSTANCE;
    }
}
