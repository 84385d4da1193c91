package app.content;

import java.util.List;

import app.pipeline.ContentPipeline;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the active index to 0 and activates the first pipeline, if there is one.
 */
public final class FirstPipelineActivator extends Lambda implements Function0 {
    public final MultiContentManager presenter;
    public final List<ContentPipeline> pipelines;

    public FirstPipelineActivator(List list, MultiContentManager multiContentManager) {
        super(0);
        this.presenter = multiContentManager;
        this.pipelines = list;
    }

    @Override
    public final Object invoke() {
        MultiContentManager multiContentManager = this.presenter;
        multiContentManager.getClass();
        UpdateActiveIndexCoroutine updateActiveIndexCoroutine = new UpdateActiveIndexCoroutine(multiContentManager, 0, false, null);
        // The index update is launched in the background, so activation may happen before it is
        // applied.
        kotlinx.coroutines.BuildersKt.launch(multiContentManager.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, updateActiveIndexCoroutine);
        // Returns null for an empty list, in which case nothing is activated.
        ContentPipeline contentPipeline = kotlin.collections.CollectionsKt.getOrNull(this.pipelines, 0);
        if (contentPipeline != null) {
            MultiContentManager.activate(contentPipeline, false);
        }
        return Unit.INSTANCE;
    }
}
