/*
 * Zero-argument callback that asks the app's navigation state to reload and returns Unit once
 * reload returns.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshDataAction extends Lambda implements Function0 {
	public final EntryPointDependencies app;

	public RefreshDataAction(EntryPointDependencies app) {
      	super(0);
		this.app = app;
	}

	@Override
	public final Object invoke() {
        this.app.getNavigationState().reload();
        return Unit.INSTANCE;
	}
}
