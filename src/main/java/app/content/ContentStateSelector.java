/*
 * Single-argument function, shared through INSTANCE, that maps a PipelineState to its active
 * pipeline index as a boxed Integer. A null state fails the non-null check and throws.
 */
package app.content;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentStateSelector extends Lambda implements Function1 {
    public static final ContentStateSelector INSTANCE = new ContentStateSelector(1);

    @Override
    public final Object invoke(Object obj) {
        PipelineState pipelineState = (PipelineState) obj;
        Intrinsics.checkNotNullParameter(pipelineState, "it");
        return pipelineState.activePipelineIndex;
    }

    public ContentStateSelector(int i) {
        super(i);
    }
}
