/*
 * A suspend lambda, bound to one ApiSequencer, that saves each LocateSiteApiResponse it receives.
 * create makes a copy holding the response in value, invoke runs that copy at once, and
 * invokeSuspend writes the response to settings under "locateSiteResponseJson" with
 * LocateSiteResponseJsonWriter. invokeSuspend never suspends.
 */
package app.api.sequencer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.api.updated.ApiSequencer$_locateSite$3", f = "ApiSequencer.kt", l = {}, m = "invokeSuspend")
public final class LocateSiteSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final ApiSequencer owner;

    public LocateSiteSuspendLambda(ApiSequencer apiSequencer, Continuation<? super LocateSiteSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.owner = apiSequencer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        LocateSiteSuspendLambda locateSiteSuspendLambda = new LocateSiteSuspendLambda(this.owner, (Continuation) continuation);
        // The response is kept in value because invokeSuspend receives only Unit or a failure
        // result.
        locateSiteSuspendLambda.value = obj;
        return (Continuation<Unit>) (Continuation) locateSiteSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocateSiteSuspendLambda) (Object) create((LocateSiteApiResponse) obj, (Continuation) obj2)).
        invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before anything is stored.
        ResultKt.throwOnFailure(obj);
        LocateSiteApiResponse locateSiteApiResponse = (LocateSiteApiResponse) this.value;
        this.owner.getSettings().store("locateSiteResponseJson", locateSiteApiResponse, LocateSiteResponseJsonWriter.INSTANCE);
        return Unit.INSTANCE;
    }
}
