/*
 * One-argument callback that takes PageRefreshOptions and launches RegisterCallbacksStep4 for the
 * app and those options in the app's coroutine scope. invoke returns once the coroutine is
 * started, so the work runs later and does not block this caller. A null argument fails the
 * parameter check before the launch.
 */
package app.dependencies;

import app.pagerefresh.PageRefreshOptions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileUpdateHandler extends Lambda implements Function1 {
	public final EntryPointDependencies app;

	public ProfileUpdateHandler(EntryPointDependencies app) {
      	super(1);
		this.app = app;
	}

	@Override
	public final Object invoke(Object arg) {
		PageRefreshOptions options = (PageRefreshOptions)arg;
		Intrinsics.checkNotNullParameter(options, "it");
      	EntryPointDependencies app = this.app;
      	kotlinx.coroutines.BuildersKt.launch(app.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RegisterCallbacksStep4(app, options));
		return Unit.INSTANCE;
	}
}
