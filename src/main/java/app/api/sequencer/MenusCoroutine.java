/*
 * A suspending callback that stores a received MenusApiResponse in the ApiSequencer's settings
 * under the key menusResponseJson, passing MenuApiResponseJsonWriter.INSTANCE as the writer.
 * create makes a fresh instance bound to the same ApiSequencer and keeps the response in L$0.
 * invoke runs that instance at once, and invokeSuspend reads L$0 back and stores it without
 * suspending.
 */
package app.api.sequencer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.api.updated.ApiSequencer$_menus$3", f = "ApiSequencer.kt", l = {}, m = "invokeSuspend")
public final class MenusCoroutine extends SuspendLambda implements Function2<MenusApiResponse, Continuation<? super Unit>, Object> {
    public final ApiSequencer $client;
    public Object L$0;

    public MenusCoroutine(ApiSequencer apiSequencer, Continuation<? super MenusCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$client = apiSequencer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        MenusCoroutine menusCoroutine = new MenusCoroutine(this.$client, (Continuation) continuation);
        // The argument has to be saved here, because invokeSuspend receives only Unit and reads
        // the response from L$0.
        menusCoroutine.L$0 = obj;
        return (Continuation) menusCoroutine;
    }

    @Override
    public final Object invoke(MenusApiResponse menusApiResponse, Continuation<? super Unit> continuation) {
        return ((MenusCoroutine) (Object) create(menusApiResponse, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before anything is stored.
        ResultKt.throwOnFailure(obj);
        this.$client.getSettings().store("menusResponseJson", (MenusApiResponse) this.L$0, MenuApiResponseJsonWriter.INSTANCE);
        return Unit.INSTANCE;
    }
}
