package app.content;

import app.webviewmodel.WebViewViewModel;
import collections.CollectionsKt;
import coroutines2.Continuation;
import coroutines3.DebugMetadata;
import coroutines3.SuspendLambda;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import menu.MenuSelection;
import siteconfig.PageOptions;
import stdlib.ResultKt;
import stdlib.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Multi2$init$5", f = "Multi2.kt", l = {}, m = "invokeSuspend")
public final class ToolbarUpdateCollector extends SuspendLambda implements Function2<MenuSelection, Continuation<? super Unit>, Object> {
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
    public final Object invoke(MenuSelection it, Continuation<? super Unit> continuation) {
        return ((ToolbarUpdateCollector) (Object) create(it, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ContentPipelineController owner = this.owner;
        // getOrNull makes an out-of-range pipeline index count as inactive instead of throwing;
        // the state value itself must be non-null.
        ContentPipelineController.PipelineViewModel pipelineViewModel = (ContentPipelineController.PipelineViewModel) CollectionsKt.getOrNull(owner.pipelineViewModels, ((PipelineState) owner.pipelineStateFlow.liveData.getValue()).activePipelineIndex);
        boolean active = false;
        if (pipelineViewModel != null && pipelineViewModel.isActive) {
            active = true;
        }
        WebViewViewModel viewModel = (WebViewViewModel) owner.contentRequests.liveData.getValue();
        if (viewModel != null) {
            // Only content pages of an inactive pipeline get the request.
            PageOptions pageOptions = active ? null : viewModel.siteConfig.pageOptions;
            // Pages not flagged as content pages, or without page options, are left alone.
            if (pageOptions != null && pageOptions.isContentPage) {
                viewModel.createRequest();
            }
        }
        return Unit.INSTANCE;
    }
}
