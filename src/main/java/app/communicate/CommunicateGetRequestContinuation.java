/*
 * Continuation that stores the progress of CommunicateCallKt.communicateGetRequest between
 * suspensions and re-enters that function when resumed. The function reads label and result from
 * this object, and each resumption wraps a finished value in a Result.
 */
package app.communicate;

import coroutines3.DebugMetadata;
import coroutines3.InterceptedContinuation;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

@DebugMetadata(c = "welbemex.kurogo.api.updated.communicate.CommunicateCallKt", f = "CommunicateCall.kt", l = {21}, m = "communicateGetRequest")
public final class CommunicateGetRequestContinuation extends InterceptedContinuation {

    // State index of the suspended function; its sign bit is set on each resumption.
    public int label;

    // The value or failure the continuation was resumed with, kept here for the function to read.
    public Object result;

    // Always fails; not meant to be called.
    public CommunicateGetRequestContinuation() {
        super(null);
        throw null;
    }

    public CommunicateGetRequestContinuation(Continuation<Object> $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit as a resume flag without disturbing the state number held in the lower
        // bits.
        this.label |= Integer.MIN_VALUE;
        // Only this continuation carries state into the call; the other two arguments go in as
        // null.
        Object outcome = CommunicateCallKt.communicateGetRequest(null, null, this);
        // The suspended marker passes through as it is, so the caller knows to wait; any other
        // outcome is wrapped as a successful Result.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED?outcome:new Result<>(outcome);
    }
}
