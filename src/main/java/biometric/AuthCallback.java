/*
 * Turns BiometricPrompt callbacks into one BiometricChallenger.Result, which is passed to the
 * function the caller supplied. Only error codes in BiometricChallengerImpl.recoverableErrorCodes
 * are reported, each mapped to a Failure error code. A rejected attempt also makes the owning
 * BiometricChallengerImpl cancel and drop its prompt.
 */
package biometric;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final Function1<BiometricChallenger.Result, Unit> challenge;
    public final BiometricChallengerImpl challengerImpl;

    @SuppressWarnings("unchecked")
    public AuthCallback(Function1<? super BiometricChallenger.Result, Unit> challenge, BiometricChallengerImpl challengerImpl) {
        // The unchecked cast only narrows the wildcard in the declared type; every invoke in this
        // class passes a Result.
        this.challenge = (Function1<BiometricChallenger.Result, Unit>) challenge;
        this.challengerImpl = challengerImpl;
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationError(int i, CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "errString");
        // Codes outside the set, such as 2 or 6, produce no callback, so the caller hears nothing
        // for them.
        if (BiometricChallengerImpl.recoverableErrorCodes.contains(Integer.valueOf(i))) {
            // Traced through the ternary: 1 gives BIOMETRIC_HARDWARE_UNAVAILABLE, 3 TIMEOUT, 5
            // SYSTEM_CANCELED, 7 and 9 LOCKOUT, 10 and 13 CHALLENGE_DECLINED, 11
            // NOT_ENROLLED_IN_BIOMETRIC and 12 NO_BIOMETRIC_HARDWARE. The listed codes 4, 8 and 14
            // fall through to OTHER.
            BiometricChallenger.Result.Failure failure = new BiometricChallenger.Result.Failure(i != 1 ? i != 3 ? i != 5 ? i != 7 ? i != 9 ? i != 10 ? i != 11 ? i != 12 ? i != 13 ? BiometricChallenger.Result.Failure.ErrorCode.OTHER : BiometricChallenger.Result.Failure.ErrorCode.CHALLENGE_DECLINED : BiometricChallenger.Result.Failure.ErrorCode.NO_BIOMETRIC_HARDWARE : BiometricChallenger.Result.Failure.ErrorCode.NOT_ENROLLED_IN_BIOMETRIC : BiometricChallenger.Result.Failure.ErrorCode.CHALLENGE_DECLINED : BiometricChallenger.Result.Failure.ErrorCode.LOCKOUT : BiometricChallenger.Result.Failure.ErrorCode.LOCKOUT : BiometricChallenger.Result.Failure.ErrorCode.SYSTEM_CANCELED : BiometricChallenger.Result.Failure.ErrorCode.TIMEOUT : BiometricChallenger.Result.Failure.ErrorCode.BIOMETRIC_HARDWARE_UNAVAILABLE, errString);
            this.challenge.invoke(failure);
        }
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationFailed() {
        // The caller gets the UNKNOWN failure first. Then cancelChallenge stops the prompt and
        // nulls challengerImpl.biometricPrompt, so one rejected attempt ends the whole challenge.
        this.challenge.invoke(new BiometricChallenger.Result.Failure(BiometricChallenger.Result.Failure.ErrorCode.UNKNOWN));
        this.challengerImpl.cancelChallenge();
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Unlike onAuthenticationFailed(), success leaves the stored prompt in place.
        this.challenge.invoke(BiometricChallenger.Result.Success.INSTANCE);
    }
}
