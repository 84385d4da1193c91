/*
 * One-argument callback that takes an UpdatedContentMessageRequest and launches
 * RegisterCallbacksStep3 for the app and that request in the app's coroutine scope. invoke returns
 * once the coroutine has started, without waiting, and a null request fails the parameter check
 * before the launch.
 */
package app.dependencies;

import app.pagerefresh.UpdatedContentMessageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThreadUpdateHandler extends Lambda implements Function1 {
	public final EntryPointDependencies app;

	public ThreadUpdateHandler(EntryPointDependencies app) {
      	super(1);
		this.app = app;
	}

	@Override
	public final Object invoke(Object arg) {
		UpdatedContentMessageRequest request = (UpdatedContentMessageRequest)arg;
		Intrinsics.checkNotNullParameter(request, "it");
      	EntryPointDependencies app = this.app;
      	kotlinx.coroutines.BuildersKt.launch(app.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RegisterCallbacksStep3(app, request));
		return Unit.INSTANCE;
	}
}
