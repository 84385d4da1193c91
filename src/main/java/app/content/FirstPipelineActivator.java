/*
 * Makes the first pipeline of a list the manager's active one. It launches an update of the active
 * index to 0 in the manager's scope. When the list is not empty, it also activates the first
 * pipeline directly. On an empty list only the index update is launched.
 */
package app.content;

import java.util.List;

import app.pipeline.ContentPipeline;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class FirstPipelineActivator extends Lambda implements Function0 {
    public final Multi presenter;
    public final List<ContentPipeline> pipelines;

    public FirstPipelineActivator(List list, Multi multiContentManager) {
        super(0);
        this.presenter = multiContentManager;
        this.pipelines = list;
    }

    @Override
    public final Object invoke() {
        Multi multiContentManager = this.presenter;
        multiContentManager.getClass();
        // This runs later on the manager's scope, so it may finish after the direct
        // activatePipeline call below.
        Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> updateActiveIndexCoroutine =
                (scope, continuation) -> UpdateActiveIndexCoroutineKt.updateActiveIndex(multiContentManager, 0, false, continuation);
        kotlinx.coroutines.BuildersKt.launch(multiContentManager.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, updateActiveIndexCoroutine);
        // getOrNull keeps an empty list from throwing.
        ContentPipeline contentPipeline = kotlin.collections.CollectionsKt.getOrNull(this.pipelines, 0);
        if (contentPipeline != null) {
            multiContentManager.activatePipeline(contentPipeline, false);
        }
        return Unit.INSTANCE;
    }
}
