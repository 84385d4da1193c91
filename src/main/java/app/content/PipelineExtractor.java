/*
 * A single shared function that takes a PipelineState and returns its pipelines list. A null
 * argument is rejected with an exception from checkNotNullParameter.
 */
package app.content;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PipelineExtractor extends Lambda implements Function1 {
    public static final PipelineExtractor INSTANCE = new PipelineExtractor(1);

    @Override
    public final Object invoke(Object obj) {
        PipelineState it = (PipelineState) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.pipelines;
    }

    public PipelineExtractor(int i) {
        super(i);
    }
}
