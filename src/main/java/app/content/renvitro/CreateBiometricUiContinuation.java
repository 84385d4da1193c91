/*
 * Holds the saved state of a suspended createBiometricAuthenticationChallengeUi call for one
 * factory, so the call can pick up where it stopped.
 */
package app.content.renvitro;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.example.app.content.requesthandler.renvitro.RenviTroContentRequestHandlerDefaultFactory", f = "RenviTroContentRequestHandlerDefaultFactory.kt", l = 84, m = "createBiometricAuthenticationChallengeUi")
public final class CreateBiometricUiContinuation extends ContinuationImpl {
    /**
     * Saved receiver and arguments of the suspended call; invokeSuspend passes nulls in their
     * place.
     */
    public RenviTroContentRequestHandlerDefaultFactory factory;
    public String name;
    public Function1 onSuccess;
    public Function1 onError;
    public Object result;
    public int label;
    public final RenviTroContentRequestHandlerDefaultFactory owner;

    public CreateBiometricUiContinuation(RenviTroContentRequestHandlerDefaultFactory owner, Continuation<? super CreateBiometricUiContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, the Kotlin coroutine flag for a resumed call, before
        // re-entering the function with this continuation and the result just received.
        this.label |= Integer.MIN_VALUE;
        return RenviTroContentRequestHandlerDefaultFactory.createBiometricAuthenticationChallengeUi(owner, null, null, null, this);
    }
}
