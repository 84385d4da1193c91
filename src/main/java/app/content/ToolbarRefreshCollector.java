/*
 * Coroutine body run on each Unit signal. It asks the owner's current content request view model,
 * if there is one, to create a request. A fresh instance is made for each signal, and it runs
 * without suspending.
 */
package app.content;

import app.webviewmodel.WebViewViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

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
        // No view model is current until one has been set, and then the signal does nothing.
        WebViewViewModel viewModel = owner.getContentRequests().getValue();
        if (viewModel != null) {
            // The request is made on whatever view model is current when the signal arrives.
            viewModel.createRequest();
        }
        return Unit.INSTANCE;
    }
}
