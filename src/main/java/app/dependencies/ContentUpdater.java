/*
 * Two-argument callback that takes a numeric index and a ContentRequest and hands both to the
 * content stack controller's addContentRequestToPipeline, always with true as the third argument.
 */
package app.dependencies;

import app.content.ContentRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentUpdater extends Lambda<Unit> implements Function2<Object, Object, Unit> {
	public final EntryPointDependencies app;

	public ContentUpdater(EntryPointDependencies app) {
      	super(2);
		this.app = app;
	}

	@Override
	public final Unit invoke(Object requestId, Object request) {
        // Any Number is accepted and narrowed with intValue, so a Long of 2 becomes index 2.
        int index = ((Number)requestId).intValue();
      	ContentRequest contentRequest = (ContentRequest)request;
      	Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        this.app.getContentStackController().addContentRequestToPipeline(index, contentRequest, true);
        return Unit.INSTANCE;
	}
}
