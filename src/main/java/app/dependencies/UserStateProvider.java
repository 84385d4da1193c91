/*
 * Zero-argument function that returns the app's apiCommunicator value as a SettingsStore. The cast
 * fails with ClassCastException if that value is some other type.
 */
package app.dependencies;

import app.api.sequencer.SettingsStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UserStateProvider extends Lambda implements Function0 {
	public final EntryPointDependencies app;

	public UserStateProvider(EntryPointDependencies app) {
      	super(0);
		this.app = app;
	}

	@Override
	public final Object invoke() {
        return (SettingsStore) this.app.apiCommunicator.getValue();
	}
}
