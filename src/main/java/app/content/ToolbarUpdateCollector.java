/*
 * Coroutine body run on each activity event, though it does not look at the event. It reloads the
 * owner when the current page asks to be refreshed on return and the active pipeline is not
 * loading content. A fresh instance is made for each event, and it runs without suspending.
 */
package app.content;

import app.webviewmodel.WebViewViewModel;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import activity.ActivityLifecycleMonitor.ActivityEvent;
import pagecontent.PageOptions;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Multi2$init$5", f = "Multi2.kt", l = {}, m = "invokeSuspend")
public final class ToolbarUpdateCollector extends SuspendLambda implements Function2<ActivityEvent, Continuation<? super Unit>, Object> {
    public final ContentPipelineController owner;

    public ToolbarUpdateCollector(ContentPipelineController owner, Continuation<? super ToolbarUpdateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ToolbarUpdateCollector(this.owner, (Continuation) continuation);
    }

    @Override
    public final Object invoke(ActivityEvent it, Continuation<? super Unit> continuation) {
        return ((ToolbarUpdateCollector) (Object) create(it, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ContentPipelineController owner = this.owner;
        // getOrNull makes an out-of-range active index give null, which counts as not loading.
        ContentPipelineController.PipelineViewModel pipelineViewModel = (ContentPipelineController.PipelineViewModel) CollectionsKt.getOrNull(owner.getPipelineViewModels(), owner.getPipelineStateFlow().getValue().activePipelineIndex);
        boolean active = false;
        // Only a pipeline that exists and is loading content blocks the reload.
        if (pipelineViewModel != null && pipelineViewModel.isLoadingContent()) {
            active = true;
        }
        // With no current view model, nothing happens.
        WebViewViewModel viewModel = owner.getContentRequests().getValue();
        if (viewModel != null) {
            // Only content pages of an inactive pipeline get the request.
            PageOptions pageOptions = active ? null : viewModel.siteConfig.pageOptions;
            // Pages not flagged to refresh on return, or without page options, are left alone.
            if (pageOptions != null && pageOptions.refreshOnReturn) {
                // For example, an idle active pipeline and a page with refreshOnReturn true give a
                // reload. A loading pipeline gives null page options, so nothing happens.
                owner.reload();
            }
        }
        return Unit.INSTANCE;
    }
}
