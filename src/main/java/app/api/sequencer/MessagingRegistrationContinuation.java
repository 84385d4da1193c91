/*
 * Suspend step that receives a messaging registration response and saves it in the sequencer's
 * settings as JSON under the key messagingRegistrationResponseJson, using
 * DeviceRegistrationJsonWriter. create builds a fresh instance bound to the same sequencer that
 * holds the incoming value. invoke then runs that instance's body at once. The body never
 * suspends, so each call finishes in one step and returns Unit.
 */
package app.api.sequencer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
        c = "welbemex.kurogo.api.updated.ApiSequencer$_messagingRegistration$3",
        f = "ApiSequencer.kt",
        l = {},
        m = "invokeSuspend"
)
public final class MessagingRegistrationContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only by create; invokeSuspend reads it and casts it to MessagingRegistrationApiResponse.
    public Object registration;
    public final ApiSequencer sequencer;

    public MessagingRegistrationContinuation(ApiSequencer sequencer, Continuation<? super MessagingRegistrationContinuation> completion) {
        super(2, (Continuation) completion);
        this.sequencer = sequencer;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        MessagingRegistrationContinuation continuation = new MessagingRegistrationContinuation(this.sequencer, (Continuation) completion);
        continuation.registration = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((MessagingRegistrationContinuation) (Object) this.create((MessagingRegistrationApiResponse) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resume result before anything is stored.
        ResultKt.throwOnFailure(result);
        MessagingRegistrationApiResponse response = (MessagingRegistrationApiResponse) this.registration;
        this.sequencer.getSettings().store("messagingRegistrationResponseJson", response, DeviceRegistrationJsonWriter.INSTANCE);
        return Unit.INSTANCE;
    }
}
