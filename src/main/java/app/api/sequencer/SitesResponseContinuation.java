/*
 * Receives a SitesApiResponse and saves it through the sequencer's settings under the key
 * sitesResponseJson, serialized by SitesJsonWriter.INSTANCE. It never suspends and returns Unit.
 * create binds the response to a new instance, and invoke runs that instance at once.
 */
package app.api.sequencer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.example.portal.api.updated.ApiSequencer$_sites$3", f = "ApiSequencer.kt", l = {}, m = "invokeSuspend")
public final class SitesResponseContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object response;
    public final ApiSequencer this$0;

    public SitesResponseContinuation(ApiSequencer apiSequencer, Continuation<? super SitesResponseContinuation> completion) {
        super(2, (Continuation) completion);
        this.this$0 = apiSequencer;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create with the response, then runs it
        // immediately with Unit.
        return ((SitesResponseContinuation) (Object) create((SitesApiResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // getSettings is called at the moment of saving, not when this object was created. The
        // response is passed on as it is, even when null.
        this.this$0.getSettings().store("sitesResponseJson", (SitesApiResponse) this.response, SitesJsonWriter.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        SitesResponseContinuation sitesResponseContinuation = new SitesResponseContinuation(this.this$0, (Continuation) completion);
        // The response is bound on the new instance, not on this one.
        sitesResponseContinuation.response = obj;
        return (Continuation<Unit>) (Continuation) sitesResponseContinuation;
    }
}
