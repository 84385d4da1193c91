/*
 * Suspend lambda that reacts to a login or logout AppEvent by refreshing content through the
 * initializer's Multi. A logout, or an event without a usable URL, launches a refresh of every
 * pipeline back to root content. Any other event launches a refresh of every tab except the active
 * one and then adds a request for the event's URL. Both launches run on Multi's scope and are not
 * awaited, so this lambda returns without waiting for them.
 */
package app.content;

import app.api.sequencer.AppEvent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$3", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class LoginStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final ContentInitializer this$0;

    public LoginStateCoroutine(ContentInitializer contentInitializer, Continuation<? super LoginStateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = contentInitializer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        LoginStateCoroutine loginStateCoroutine = new LoginStateCoroutine(this.this$0, (Continuation) continuation2);
        // The event is kept in L$0 because invokeSuspend reads it from there.
        loginStateCoroutine.L$0 = obj;
        return (Continuation<Unit>) (Continuation) loginStateCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginStateCoroutine) (Object) create((AppEvent) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AppEvent appEvent = (AppEvent) this.L$0;
        String str = appEvent.url;
        // fromUrl is tried only when the URL is non-null. If the URL is null, or fromUrl returns
        // null, fromUrl stays null and the full refresh branch is taken.
        ContentRequest fromUrl = str != null ? ContentRequest.Companion.fromUrl(str) : null;
        boolean z = appEvent.type == AppEvent.Type.LOGOUT;
        ContentInitializer contentInitializer = this.this$0;
        // For example, a non-logout event whose URL converts to a request takes the else branch,
        // while a LOGOUT event with the same URL still refreshes everything to root.
        if (z || fromUrl == null) {
            Multi multiContentManager = contentInitializer.pipelineFactory;
            kotlinx.coroutines.BuildersKt.launch(multiContentManager.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> RefreshAllCoroutineKt.refreshAllToRootContent(multiContentManager, cont));
        } else {
            Multi multiContentManager2 = contentInitializer.pipelineFactory;
            kotlinx.coroutines.BuildersKt.launch(multiContentManager2.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshOtherTabsCoroutine(multiContentManager2, null));
            // addRequest runs right after the launch without waiting for it, so whether it comes
            // before or after the tab refresh depends on the scope's dispatcher.
            contentInitializer.pipelineFactory.addRequest(fromUrl);
        }
        return Unit.INSTANCE;
    }
}
