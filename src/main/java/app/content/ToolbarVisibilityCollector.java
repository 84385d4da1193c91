/*
 * Coroutine body run for each emitted boolean. It stores the value on a fresh instance and writes
 * its negation into the toolbar view model's isVisible, without suspending.
 */
package app.content;

import app.toolbar.ToolbarViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$setToolbarVisibility$1", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ToolbarVisibilityCollector extends SuspendLambda implements Function2<Boolean, Continuation<? super Unit>, Object> {
    // The flag for this run only; create sets it before invokeSuspend reads it.
    public boolean visible;
    public final ToolbarViewModel toolbar;

    public ToolbarVisibilityCollector(ToolbarViewModel toolbar, Continuation<? super ToolbarVisibilityCollector> continuation) {
        super(2, (Continuation) continuation);
        this.toolbar = toolbar;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        final ToolbarVisibilityCollector collector = new ToolbarVisibilityCollector(this.toolbar, (Continuation) continuation);
        // Unboxes the argument; a null argument throws here.
        collector.visible = (Boolean) obj;
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public final Object invoke(Boolean value, Continuation<? super Unit> continuation) {
        // Boxes the flag so it can pass through create's Object parameter.
        return ((ToolbarVisibilityCollector) (Object) create(Boolean.valueOf(value), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendedCoroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Inverted: the flag says the toolbar is to be hidden (setToolbarVisibility's hideToolbar).
        this.toolbar.isVisible.setValue(!this.visible);
        return Unit.INSTANCE;
    }
}
