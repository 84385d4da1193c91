/*
 * Forwards each call to the sequencer's user-state provider, so the SettingsStore returned is
 * whatever that provider yields at call time, not a value captured once.
 */
package app.api.sequencer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApiServiceProvider extends Lambda<SettingsStore> implements Function0<SettingsStore> {
    public final ApiSequencer this$0;

    public ApiServiceProvider(ApiSequencer apiSequencer) {
        super(0);
        this.this$0 = apiSequencer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final SettingsStore invoke() {
        return this.this$0.getUserStateProvider().invoke();
    }
}
