/*
 * Coroutine body that picks the string at a given index from a list, giving null when the index
 * falls outside the list. Each call makes a new instance that holds both arguments, then runs it
 * at once without suspending.
 */
package app.content;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$toolbarImage$1", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ToolbarImageSelector extends SuspendLambda implements Function3<Integer, List<? extends String>, Continuation<? super String>, Object> {
    public Integer index;
    public List<? extends String> items;

    @Override
    public final Object invoke(Integer index, List<? extends String> items, Continuation<? super String> continuation) {
        // The arity of 3 counts the two arguments plus the continuation.
        ToolbarImageSelector selector = new ToolbarImageSelector(3, continuation);
        selector.index = index;
        selector.items = items;
        return selector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A null index throws a NullPointerException here.
        Intrinsics.checkNotNull(this.index);
        // getOrNull guards both ends. For example, index 2 on [a, b] gives null, index -1 gives
        // null, and index 1 gives b.
        return CollectionsKt.getOrNull(this.items, this.index);
    }

    public ToolbarImageSelector(int arity, Continuation continuation) { super(arity, continuation);}

}
