/*
 * Coroutine body that combines three values into one flag. The flag is true only when nothing is
 * pending, the stack holds exactly one entry and there is exactly one tab.
 */
package app.content;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$setToolbarVisibility$hideToolbar$3", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ToolbarVisibilityPredicate extends SuspendLambda implements Function4<Boolean, Integer, Integer, Continuation<? super Boolean>, Object> {
    public boolean isPending;
    public int stackSize;
    public int tabCount;

    public ToolbarVisibilityPredicate(int arity, Continuation continuation) { super(arity, continuation);}

    @Override
    public final Object invoke(Boolean isPending, Integer stackSize, Integer tabCount, Continuation<? super Boolean> continuation) {
        // Each call builds a new instance. The arity of 4 counts the three values plus the
        // continuation.
        ToolbarVisibilityPredicate predicate = new ToolbarVisibilityPredicate(4, continuation);
        // All three values are unboxed here, so a null argument throws.
        predicate.isPending = isPending;
        predicate.stackSize = stackSize;
        predicate.tabCount = tabCount;
        return predicate.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // For example, (false, 1, 1) gives true, while (false, 2, 1), (false, 1, 3) and (true, 1,
        // 1) each give false.
        return Boolean.valueOf(!(this.isPending) && this.stackSize == 1 && this.tabCount == 1);
    }
}
