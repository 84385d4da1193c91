/*
 * Wraps the factory's createBiometricAuthenticationChallengeUi as a four-argument Kotlin function
 * bound to one factory instance, so it can be passed where a Function4 is expected.
 */
package app.content.renvitro;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BiometricUiFunctionReference extends FunctionReferenceImpl implements Function4 {
    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3) {
        String name = (String) o;
        Function1 onSuccess = (Function1) o1;
        Function1 onError = (Function1) o2;
        Continuation continuation = (Continuation) o3;
        // The fourth argument is the caller's continuation, so the result may be the coroutine
        // suspension marker rather than a finished value; arguments of the wrong type fail with
        // ClassCastException.
        return RenviTroContentRequestHandlerDefaultFactory.createBiometricAuthenticationChallengeUi(
                (RenviTroContentRequestHandlerDefaultFactory) receiver, name, onSuccess, onError, continuation);
    }

    public BiometricUiFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
