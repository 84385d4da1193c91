package app.content;

import app.webviewmodel.WebViewViewModel;
import coroutines2.Continuation;
import coroutines3.DebugMetadata;
import coroutines3.SuspendLambda;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import stdlib.ResultKt;
import stdlib.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Multi2$init$4", f = "Multi2.kt", l = {}, m = "invokeSuspend")
public final class ToolbarRefreshCollector extends SuspendLambda implements Function2<Unit, Continuation<? super Unit>, Object> {
    public final ContentPipelineController owner;

    public ToolbarRefreshCollector(ContentPipelineController owner, Continuation<? super ToolbarRefreshCollector> continuation) {
        super(2, (Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ToolbarRefreshCollector(this.owner, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Unit unit, Continuation<? super Unit> continuation) {
        return ((ToolbarRefreshCollector) (Object) create(unit, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ContentPipelineController owner = this.owner;
        // No content yet means the signal is dropped, not queued.
        WebViewViewModel viewModel = (WebViewViewModel) owner.contentRequests.liveData.getValue();
        if (viewModel != null) {
            viewModel.createRequest();
        }
        return Unit.INSTANCE;
    }
}
