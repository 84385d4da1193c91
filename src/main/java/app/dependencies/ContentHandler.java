/*
 * One-argument callback that shows a ContentRequestResult in the app's content presenter. The
 * result must actually be a ContentRequest: any other kind fails with ClassCastException, and null
 * fails the parameter check, before show runs.
 */
package app.dependencies;

import app.content.ContentRequest;
import app.content.ContentRequestResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentHandler extends Lambda implements Function1 {
	public final EntryPointDependencies app;

	public ContentHandler(EntryPointDependencies app) {
      	super(1);
		this.app = app;
	}

	@Override
	public final Object invoke(Object arg) {
		ContentRequestResult result = (ContentRequestResult)arg;
		Intrinsics.checkNotNullParameter(result, "it");
		this.app.getContentPresenter().show((ContentRequest) result);
		return Unit.INSTANCE;
	}
}
