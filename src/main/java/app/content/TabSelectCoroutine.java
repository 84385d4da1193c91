/*
 * Handles PipelineState updates by copying the active pipeline index into the bottom navigation's
 * selected tab. The outer lambda reads the index from the state it receives and launches
 * NotifyTabSelectedCoroutine on the initializer's scope with the main dispatcher. The nested
 * lambda then writes that index to selectedTab. Neither lambda suspends. The outer one can return
 * before the tab is updated, because the write happens in a separately launched coroutine.
 */
package app.content;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$13", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class TabSelectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final ContentInitializer this$0;

    public TabSelectCoroutine(ContentInitializer contentInitializer, Continuation<? super TabSelectCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = contentInitializer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        TabSelectCoroutine tabSelectCoroutine = new TabSelectCoroutine(this.this$0, (Continuation) continuation2);
        // The state is kept in L$0 so that invokeSuspend can read the index from it.
        tabSelectCoroutine.L$0 = obj;
        return (Continuation<Unit>) (Continuation) tabSelectCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TabSelectCoroutine) (Object) create((PipelineState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The index is copied into the nested coroutine when it is launched, so later state
        // changes do not alter the value it writes. Each state update launches its own write.
        int i = ((PipelineState) this.L$0).activePipelineIndex;
        ContentInitializer contentInitializer = this.this$0;
        CoroutineScope scope = contentInitializer.scope;
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Running on Main puts the selectedTab write on the main thread, whatever thread delivered
        // the state.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new NotifyTabSelectedCoroutine(contentInitializer, i, null));
        return Unit.INSTANCE;
    }

    // Holds the captured index. create copies the index into each new instance, so every run
    // writes the same value.
    @DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$13$1", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
    public static final class NotifyTabSelectedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public final ContentInitializer this$0;
        public final int $activePipelineIndex;

        public NotifyTabSelectedCoroutine(ContentInitializer contentInitializer, int i, Continuation<? super NotifyTabSelectedCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.this$0 = contentInitializer;
            this.$activePipelineIndex = i;
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
            return (Continuation<Unit>) (Continuation) new NotifyTabSelectedCoroutine(this.this$0, this.$activePipelineIndex, (Continuation) continuation2);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((NotifyTabSelectedCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            // The index is boxed for setValue; for example, an active index of 2 selects tab 2.
            this.this$0.contentTabBottomNavigationViewModel.selectedTab.setValue(new Integer(this.$activePipelineIndex));
            return Unit.INSTANCE;
        }
    }
}
