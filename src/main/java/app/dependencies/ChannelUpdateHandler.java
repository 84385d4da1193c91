/*
 * One-argument callback that forwards a ContentRequestResult to the app's content stack controller
 * through addRequest and returns Unit. A null argument fails the parameter check before anything
 * is added.
 */
package app.dependencies;

import app.content.ContentRequestResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelUpdateHandler extends Lambda implements Function1 {
	public final EntryPointDependencies app;

	public ChannelUpdateHandler(EntryPointDependencies app) {
      	super(1);
		this.app = app;
	}

	@Override
	public final Object invoke(Object arg) {
		ContentRequestResult result = (ContentRequestResult)arg;
		Intrinsics.checkNotNullParameter(result, "it");
        this.app.getContentStackController().addRequest(result);
        return Unit.INSTANCE;
	}
}
