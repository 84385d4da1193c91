/*
 * Receives a SiteConfigApiResponse and does nothing with it beyond rethrowing a failed result and
 * returning Unit. create makes a fresh instance that keeps only the completion.
 */
package app.api.sequencer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.example.portal.api.updated.ApiSequencer$_siteConfig$2", f = "ApiSequencer.kt", l = {}, m = "invokeSuspend")
public final class SiteConfigLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public SiteConfigLambda() {
        super(0, null);
        // Not meant to be called; always fails.
        throw null;
    }

    public SiteConfigLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The argument is cast to SiteConfigApiResponse, so a value of another type throws
        // ClassCastException. Apart from that, the response is discarded.
        return ((SiteConfigLambda) (Object) create((SiteConfigApiResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws only when resumed with a failed result; invoke passes Unit, so that path does not
        // throw.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // obj is not stored; each call gets a new instance bound only to the completion.
        return (Continuation<Unit>) (Continuation) new SiteConfigLambda(2, completion);
    }
}
