/*
 * Queues a ContentRequest on the content stack controller's pipeline through
 * addContentRequestToPipeline with arguments 0 and false.
 */
package app.dependencies;

import app.content.ContentRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentRequestShower extends Lambda implements Function1 {
    public final EntryPointDependencies dependencies;

    public ContentRequestShower(EntryPointDependencies entryPointDependencies) {
        super(1);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ContentRequest contentRequest = (ContentRequest) obj;
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        // The controller is looked up through the dependencies on every call rather than held in a
        // field, and a null request is rejected just above.
        this.dependencies.getContentStackController().addContentRequestToPipeline(0, contentRequest, false);
        return Unit.INSTANCE;
    }
}
