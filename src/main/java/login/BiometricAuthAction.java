package login;

import base.Activity2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Dialog action that retries the challenge for the same activity and url. The returned flag is
 * ignored, so nothing happens when no challenge can be issued.
 */
public final class BiometricAuthAction extends Lambda implements Function0 {
    public final BiometricAuthenticationChallengeUi handler;
    public final Activity2 activity;
    public final String url;

    public BiometricAuthAction(BiometricAuthenticationChallengeUi handler, Activity2 activity, String url) {
        super(0);
        this.handler = handler;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        String url = this.url;
        BiometricAuthenticationChallengeUi.startBiometricAuth(handler, activity, url);
        return Unit.INSTANCE;
    }
}
