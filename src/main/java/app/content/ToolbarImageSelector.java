package app.content;

import java.util.List;

import collections.CollectionsKt;
import coroutines2.Continuation;
import coroutines3.DebugMetadata;
import coroutines3.SuspendLambda;
import functions.Function3;
import internal.Intrinsics;
import intrinsics.CoroutineSingletons;
import stdlib.ResultKt;
import stdlib.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$toolbarImage$1", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ToolbarImageSelector extends SuspendLambda implements Function3<Integer, List<? extends String>, Continuation<? super String>, Object> {
    public Integer index;
    public List<? extends String> items;

    @Override
    public final Object invoke(Integer index, List<? extends String> items, Continuation<? super String> continuation) {
        // A fresh instance per call keeps concurrent invocations from sharing the index and items
        // fields.
        ToolbarImageSelector selector = new ToolbarImageSelector(3, continuation);
        selector.index = index;
        selector.items = items;
        return selector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A null index fails here before the lookup; only the range is tolerated, not a missing
        // index.
        Intrinsics.checkNotNull(this.index);
        return CollectionsKt.getOrNull(this.items, this.index);
    }

    public ToolbarImageSelector(int arity, Continuation continuation) { super(arity, continuation);}

}
