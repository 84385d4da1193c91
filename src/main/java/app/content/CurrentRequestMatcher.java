/*
 * Function reference bound to a ContentPipelineController that reports whether a given pipeline is
 * the active one in the controller's current pipeline state.
 */
package app.content;

import renvitro.RenviTroCreator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.pipeline.ContentPipeline;

public final class CurrentRequestMatcher extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ContentPipeline sessionHolder = (ContentPipeline) obj;
        Intrinsics.checkNotNullParameter(sessionHolder, "p0");
        ContentPipelineController contentPipelineController = (ContentPipelineController) this.receiver;
        // getOrNull returns null for an out-of-range active index, which makes the answer false.
        // The comparison uses equals, so a pipeline that is equal to the active one matches even
        // when it is a different object.
        return Boolean.valueOf(Intrinsics.areEqual(kotlin.collections.CollectionsKt.getOrNull(contentPipelineController.getPipelineStateFlow().getValue().pipelines, contentPipelineController.getPipelineStateFlow().getValue().activePipelineIndex), sessionHolder));
    }

    public CurrentRequestMatcher(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }
}
