/*
 * Contract for showing a biometric or device-credential prompt. canIssueChallenge tells whether
 * issueChallenge can show one now, results reach the caller through the Function1 callback, and
 * cancelChallenge dismisses the prompt on screen. A result is either the Success singleton or a
 * Failure value that carries an ErrorCode and, when the prompt gave one, its message.
 */
package biometric;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a biometric (or device credential) prompt and reports its outcome.
 */
public interface BiometricChallenger {
    /**
     * Whether a challenge for the request can be shown on this device now.
     */
    boolean canIssueChallenge(BiometricRequest request);

    /**
     * Shows the prompt over the activity; the challenge callback gets one result per outcome.
     */
    void issueChallenge(BiometricRequest request, AppCompatActivity activity, Function1<? super Result, Unit> challenge);

    /**
     * Cancels the prompt that is showing, if any.
     */
    void cancelChallenge();

    /**
     * A challenge result is exactly one of Success or Failure.
     */
    abstract class Result {
        public static final class Success extends Result {
            /**
             * Success has no state, so one shared instance serves every caller and identity is its
             * equality.
             */
            public static final Success INSTANCE = new Success();

            /**
             * Private, so INSTANCE stays the only Success.
             */
            private Success() {
            }

            @Override
            public String toString() {
                return "Success";
            }
        }

        /**
         * Equality and hash depend on the reason and the prompt's message.
         */
        public static final class Failure extends Result {
            public final ErrorCode reason;
            public final CharSequence message;

            public Failure(ErrorCode reason, CharSequence message) {
                // Fails at once on a null reason, so equals and hashCode can use it without a null
                // check; the message may be null.
                Intrinsics.checkNotNullParameter(reason, "reason");
                this.reason = reason;
                this.message = message;
            }

            /**
             * A failure without a message: Failure(TIMEOUT) equals another Failure(TIMEOUT), since
             * both messages are null.
             */
            public Failure(ErrorCode reason) {
                this(reason, null);
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Failure)) {
                    return false;
                }
                Failure failure = (Failure) other;
                // Enum reasons compare by identity. Messages use CharSequence equals, so a String
                // and a Spannable with the same text are not equal.
                return reason == failure.reason && Intrinsics.areEqual(message, failure.message);
            }

            @Override
            public int hashCode() {
                // Example: a reason hash h with no message gives 31 * h. The hash uses the same
                // fields equals compares, so equal failures hash alike.
                return reason.hashCode() * 31 + (message == null ? 0 : message.hashCode());
            }

            @Override
            public String toString() {
                // A null message prints as null.
                return "Failure(reason=" + reason + ", message=" + ((Object) message) + ")";
            }

            public enum ErrorCode {
                BIOMETRIC_HARDWARE_UNAVAILABLE,
                TIMEOUT,
                SYSTEM_CANCELED,
                LOCKOUT,
                CHALLENGE_DECLINED,
                NOT_ENROLLED_IN_BIOMETRIC,
                NO_BIOMETRIC_HARDWARE,
                OTHER,
                UNKNOWN
            }
        }
    }
}
