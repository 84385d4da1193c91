/*
 * Coroutine body that sets the toolbar's action and visibility from the current size of a content
 * stack. It reads the size without suspending. With more than one entry, the toolbar gets a logout
 * action that wraps a reload of the stack; otherwise it gets NoAction.EMPTY. The toolbar is
 * visible only when the stack holds exactly one entry. create and invoke make a new instance for
 * each run.
 */
package app.content;

import app.toolbar.LogoutAction;
import app.toolbar.NoAction;
import app.toolbar.ToolbarViewModel;
import content.stack.ContentStack;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Multi2$updateToolbar$2", f = "Multi2.kt", l = {}, m = "invokeSuspend")
public final class MenuUpdateCollector extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ToolbarViewModel viewModel;
    public final ContentStack content;

    public MenuUpdateCollector(ToolbarViewModel viewModel, ContentStack content, Continuation<? super MenuUpdateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.content = content;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Carries the same view model and stack into a new instance bound to the given
        // continuation.
        return (Continuation<Unit>) (Continuation) new MenuUpdateCollector(this.viewModel, this.content, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((MenuUpdateCollector) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Size 2 gives a LogoutAction wrapping ReloadAction. Size 1 or 0 gives NoAction.EMPTY.
        this.viewModel.action.setValue(((Number) this.content.getSizeFlow().getValue()).intValue() > 1 ? new LogoutAction(new ReloadAction(this.content)) : NoAction.EMPTY);
        // Reads the size again rather than reusing the value above. For example, size 1 gives
        // visible true, while sizes 0 and 2 give false.
        this.viewModel.visible.setValue(((Number) this.content.getSizeFlow().getValue()).intValue() == 1);
        return Unit.INSTANCE;
    }
}
