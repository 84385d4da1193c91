/*
 * Coroutine body that shows a prepared BiometricPrompt with its PromptInfo;
 * BiometricChallengerImpl launches it on the main dispatcher. create makes a fresh instance
 * holding the same prompt and info, invoke creates one and runs it at once, and invokeSuspend
 * calls authenticate a single time.
 */
package biometric;

import android.os.Build;
import android.util.Log;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "welbemex.kurogo.biometric.BiometricChallengerImpl$issueChallenge$1", f = "BiometricChallengerImpl.kt", l = {}, m = "invokeSuspend")
public final class IssueChallengeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BiometricPrompt prompt;
    public final BiometricPrompt.PromptInfo promptInfo;

    public IssueChallengeCoroutine(BiometricPrompt biometricPrompt, BiometricPrompt.PromptInfo promptInfo, Continuation<? super IssueChallengeCoroutine> continuation) {
        // Arity 2 matches the Function2 shape of a coroutine body: scope, then continuation.
        super(2, (Continuation) continuation);
        this.prompt = biometricPrompt;
        this.promptInfo = promptInfo;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new IssueChallengeCoroutine(this.prompt, this.promptInfo, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each start runs on its own instance from create, resumed with Unit.
        return ((IssueChallengeCoroutine) (Continuation) create((CoroutineScope) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, that exception is rethrown here before the
        // prompt is touched.
        ResultKt.throwOnFailure(obj);
        BiometricPrompt biometricPrompt = this.prompt;
        BiometricPrompt.PromptInfo info = this.promptInfo;

        // An exception thrown here goes to the launching scope, not to issueChallenge's caller.
        if (info == null) {
            // getClass throws NullPointerException on a null prompt, so a missing prompt fails
            // before the PromptInfo message.
            biometricPrompt.getClass();
            throw new IllegalArgumentException("PromptInfo cannot be null.");
        }
        // Attaches the BiometricFragment under its tag if needed (so repeated challenges reuse one
        // fragment) and starts the prompt; it only logs when the client fragment manager is
        // missing or its state is already saved.
        biometricPrompt.authenticate(info);

        // The body has no suspension point, so it ends with Unit rather than COROUTINE_SUSPENDED.
        return Unit.INSTANCE;
    }
}
