/*
 * Shared zero-argument function whose every `invoke` returns a new intent for the system security
 * settings action.
 */
package applock;

import android.content.Intent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SecuritySettingsIntentFactory extends Lambda implements Function0 {

    /**
     * One stateless instance is enough, since each call builds its own intent.
     */
    public static final SecuritySettingsIntentFactory INSTANCE = new SecuritySettingsIntentFactory(0);

    @Override
    public final Object invoke() {
        return new Intent("android.settings.SECURITY_SETTINGS");
    }

    public SecuritySettingsIntentFactory(int arity) {
        super(arity);
    }
}
