/*
 * Runs a biometric prompt, optionally with PIN, pattern or password as a fallback, for a caller.
 * canIssueChallenge checks that the device can authenticate. issueChallenge validates the request,
 * builds a BiometricPrompt wired to an AuthCallback and launches an IssueChallengeCoroutine on the
 * main dispatcher to show it. cancelChallenge stops the current prompt. The biometricPrompt field
 * is the shared state: issueChallenge replaces it, and cancelChallenge, including the call from
 * AuthCallback's failure path, clears it.
 */
package biometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricManager;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Lazy;
import kotlin.Unit;

public final class BiometricChallengerImpl implements BiometricChallenger {
    public final CoroutineScope coroutineScope;
    public final Context context;
    /**
     * Holds a BiometricManager for the application context; the factory runs on the first getValue
     * call.
     */
    public final Lazy biometricManager;
    /**
     * Holds the prompt of the current challenge, or null when none is active or it was cancelled.
     */
    public BiometricPrompt biometricPrompt;
    // Error codes that are reported to the caller; all others are ignored
    public static final Set<Integer> recoverableErrorCodes = kotlin.collections.SetsKt.setOf(new Integer[]{1, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14});

    public BiometricChallengerImpl(Context context, CoroutineScope coroutineScope) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        this.coroutineScope = coroutineScope;
        // The application context is kept instead of the passed one, so no Activity reference
        // outlives its screen.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.context = applicationContext;
        final class ManagerFactory extends Lambda implements kotlin.jvm.functions.Function0 {
            ManagerFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return BiometricManager.from(BiometricChallengerImpl.this.context);
            }
        }
        this.biometricManager = kotlin.LazyKt.lazy(new ManagerFactory());
    }

    @Override // biometric.BiometricChallenger
    public final boolean canIssueChallenge(BiometricRequest request) {
        KeyguardManager keyguardManager;
        // A result of 0 from canAuthenticate is BIOMETRIC_SUCCESS. Otherwise the method returns
        // true only when the request allows a credential fallback and KeyguardManager reports a
        // secure lock screen. For example, a device with no enrolled fingerprint but with a PIN
        // returns true.
        return ((BiometricManager) this.biometricManager.getValue()).canAuthenticate() == 0 || (request.allowPinPatternPasswordIfSupported && (keyguardManager = androidx.core.content.ContextCompat.getSystemService(this.context, KeyguardManager.class)) != null && keyguardManager.isDeviceSecure());
    }

    @Override // biometric.BiometricChallenger
    public final void cancelChallenge() {
        BiometricPrompt biometricPrompt = this.biometricPrompt;
        if (biometricPrompt != null) {
            // Logs and does nothing when the client fragment manager or the BiometricFragment is
            // missing; otherwise cancels as from the client.
            biometricPrompt.cancelAuthentication();
        }
        // The field is cleared even when it was already null, so a repeated cancel does nothing.
        this.biometricPrompt = null;
    }

    @Override // biometric.BiometricChallenger
    public final void issueChallenge(final BiometricRequest request, AppCompatActivity activity, kotlin.jvm.functions.Function1<? super BiometricChallenger.Result, Unit> challenge) {
        // Every Throwable thrown below, checked or not, is passed on unchanged through rethrow.
        try {
            Intrinsics.checkNotNullParameter(activity, "activity");

            if (!canIssueChallenge(request)) {
                // Repeats the canIssueChallenge test, so a caller that skips it gets this
                // Exception instead of a broken prompt.
                throw new Exception("Call canIssueChallenge() before calling issueChallenge()");
            }
            // Any earlier prompt is cancelled before the field is replaced, so at most one
            // challenge is tracked.
            cancelChallenge();
            AuthCallback callback = new AuthCallback(challenge, this);
            Executor mainExecutor;
            // Both branches give an executor for the main thread: API 28 and later use the
            // context's main executor, and older levels wrap a Handler on the main looper.
            // AuthCallback therefore always runs on the main thread.
            if (Build.VERSION.SDK_INT >= 28) {
                mainExecutor = androidx.core.content.ContextCompat.getMainExecutor(this.context);
            } else {
                Handler handler = new Handler(this.context.getMainLooper());
                mainExecutor = androidx.core.os.ExecutorCompat.create(handler);
            }
            Intrinsics.checkNotNullExpressionValue(mainExecutor, "getMainExecutor(...)");
            BiometricPrompt biometricPrompt = new BiometricPrompt(activity, mainExecutor, callback);
            this.biometricPrompt = biometricPrompt;
            final String title = request.title;
            final String subtitle = request.subtitle;
            final String description = request.description;
            boolean isDeviceSecure = false;
            String negativeButtonText = null;

            KeyguardManager keyguardManager;
            // Same fallback test as in canIssueChallenge. When it holds, the request's negative
            // text is ignored, because the credential option takes the place of the negative
            // button. With the fallback allowed on a device with no lock screen, the negative text
            // must be non-empty.
            if (request.allowPinPatternPasswordIfSupported && (keyguardManager = androidx.core.content.ContextCompat.getSystemService(context, KeyguardManager.class)) != null && keyguardManager.isDeviceSecure()) {
                isDeviceSecure = true;
            } else {
                negativeButtonText = request.negativeButtonText;
            }

            if (TextUtils.isEmpty(title)) {
                throw new IllegalArgumentException("Title must be set and non-empty.");
            }
            // Exactly one of these must be present: negative text, or the device-credential
            // fallback.
            if (TextUtils.isEmpty(negativeButtonText) && !isDeviceSecure) {
                throw new IllegalArgumentException("Negative text must be set and non-empty.");
            }
            if (!TextUtils.isEmpty(negativeButtonText) && isDeviceSecure) {
                throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
            }
            // build() repeats these checks and also rejects an unsupported authenticator combination.
            BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setDescription(description)
                    .setNegativeButtonText(negativeButtonText)
                    .setDeviceCredentialAllowed(isDeviceSecure);
            BiometricPrompt.PromptInfo promptInfo = promptInfoBuilder.build();
            kotlinx.coroutines.CoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getDefault();

            kotlinx.coroutines.MainCoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getMain();
            IssueChallengeCoroutine issueChallengeCoroutine = new IssueChallengeCoroutine(biometricPrompt, promptInfo, null);
            // The prompt is shown later, on Main. Validation failures above reach the caller of
            // issueChallenge, but a failure inside the coroutine reaches only coroutineScope.
            kotlinx.coroutines.BuildersKt.launch(coroutineScope, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, issueChallengeCoroutine);
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw keyword only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable T is erased, so any Throwable escapes without a throws
        // clause. The RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

}
