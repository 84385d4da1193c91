package biometric;

import android.os.Build;
import android.util.Log;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.r_2;
import androidx.biometric.t_2;
import androidx.fragment.app.q_2;
import androidx.fragment.app.y_2;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine body that attaches the biometric fragment if needed and starts the prompt with the
 * given info.
 */
@DebugMetadata(c = "welbemex.kurogo.biometric.BiometricChallengerImpl$issueChallenge$1", f = "BiometricChallengerImpl.kt", l = {}, m = "invokeSuspend")
public final class IssueChallengeCoroutine extends SuspendLambda implements Function2 {
    public final BiometricPrompt prompt;
    public final BiometricPrompt.PromptInfo promptInfo;

    public IssueChallengeCoroutine(BiometricPrompt biometricPrompt, BiometricPrompt.PromptInfo promptInfo, Continuation<? super IssueChallengeCoroutine> continuation) {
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
        return ((IssueChallengeCoroutine) create((CoroutineScope) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BiometricPrompt biometricPrompt = this.prompt;
        BiometricPrompt.PromptInfo info = this.promptInfo;

        // A null info is rejected before the fragment manager is touched.
        if (info == null) {
            biometricPrompt.getClass();
            throw new IllegalArgumentException("PromptInfo cannot be null.");
        }
        y_2 fragmentManager = biometricPrompt.a;
        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
        } else if (fragmentManager.G()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
        } else {
            y_2 clientFragmentManager = biometricPrompt.a;
            // The fragment is looked up by its tag, so repeated challenges reuse one fragment
            // instead of adding more.
            androidx.biometric.e_2 biometricFragment = (androidx.biometric.e_2) clientFragmentManager.x("androidx.biometric.BiometricFragment");
            if (biometricFragment == null) {
                biometricFragment = new androidx.biometric.e_2();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(clientFragmentManager);
                transaction.e(0, biometricFragment, "androidx.biometric.BiometricFragment", 1);
                // The new fragment's transaction is finished here, before its activity is read
                // below.
                transaction.d(true);
                clientFragmentManager.s(true);
                clientFragmentManager.y();
            }
            q_2 activity = biometricFragment.e();
            if (activity == null) {
                Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            } else {
                r_2 viewModel = biometricFragment.W;
                viewModel.f = info;
                int authenticatorFlags = info.e ? 33023 : 255;
                if (Build.VERSION.SDK_INT < 30 && authenticatorFlags == 15) {
                    viewModel.g = t_2.a();
                } else {
                    viewModel.g = null;
                }
                if (biometricFragment.b0()) {
                    // k receives the credential string only when b0() holds; otherwise it is reset
                    // to null so a previous value does not linger.
                    biometricFragment.W.k = biometricFragment.n(edu.thei.mobile.R.string.confirm_device_credential_password);
                } else {
                    biometricFragment.W.k = null;
                }
                // The prompt launches when b0() is false or the manager reports 0. Otherwise n is
                // set and d0() is called instead.
                if (!biometricFragment.b0() || new androidx.biometric.p_2(new androidx.biometric.p_2.c_2(activity)).a() == 0) {
                    if (!biometricFragment.W.p) {
                        biometricFragment.i0();
                    } else {
                        // When p is set, the launch waits 600 ms on the fragment's handler instead
                        // of starting at once.
                        biometricFragment.V.postDelayed(new androidx.biometric.e_2.g_2(biometricFragment), 600L);
                    }
                } else {
                    biometricFragment.W.n = true;
                    biometricFragment.d0();
                }
            }
        }

        // This never suspends, and every path returns Unit.INSTANCE, including the ones that only log.
        return Unit.INSTANCE;
    }
}
