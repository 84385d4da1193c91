/*
 * Continuation that keeps the progress of CommunicateRepository.isNativeMessageCenterUrl between
 * suspensions, and calls that method again with itself when resumed.
 */
package app.communicate;

import coroutines3.DebugMetadata;
import coroutines3.InterceptedContinuation;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "welbemex.kurogo.api.updated.communicate.CommunicateRepository", f = "CommunicateRepository.kt", l = {60}, m = "isNativeMessageCenterUrl")
public final class NativeMessageCenterUrlContinuation extends InterceptedContinuation {

    public int label;

    public Object result;

    // The repository whose isNativeMessageCenterUrl is re-entered on resumption.
    public final CommunicateRepository repository;

    public NativeMessageCenterUrlContinuation(CommunicateRepository repository, Continuation<? super NativeMessageCenterUrlContinuation> completion) {
        super((Continuation) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit as a resume flag, leaving the state number in the lower bits
        // untouched.
        this.label |= Integer.MIN_VALUE;
        // Returns the method's outcome as it is, suspended marker included, without wrapping it in
        // a Result.
        return this.repository.isNativeMessageCenterUrl(this);
    }
}
