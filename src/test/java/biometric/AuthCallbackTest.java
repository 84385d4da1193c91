/*
 * Feeds every prompt error code from 1 to 14, then one failed attempt, into an AuthCallback whose
 * result callback records each result. It then checks the Failure reason of each result, in order.
 * The callback is built with a BiometricChallengerImpl on the test Application and GlobalScope.
 */
package biometric;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import biometric.BiometricChallenger.Result.Failure.ErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The prompt's error codes as the challenge's results: the cached-token login offers its retry or
 * continue only for a declined challenge (10, 13); other codes end the challenge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthCallbackTest {
    private final List<BiometricChallenger.Result> results = new ArrayList<>();
    /**
     * The lambda returns Unit.INSTANCE because it implements a Kotlin function type from Java.
     */
    private final AuthCallback callback = new AuthCallback(result -> {
        results.add(result);
        return Unit.INSTANCE;
    }, new BiometricChallengerImpl(RuntimeEnvironment.getApplication(), GlobalScope.INSTANCE));

    @Test
    public void errorCodesMapToReasonsAndUnlistedCodesAreNotReported() {
        // Fourteen codes go in but only twelve results come out of the loop; 2 and 6 are absent
        // from the expected list, so those codes produce no result.
        for (int code = 1; code <= 14; code++) {
            callback.onAuthenticationError(code, "e" + code);
        }
        // An attempt that isn't recognised comes through onAuthenticationFailed and is expected to
        // map to UNKNOWN, the last entry.
        callback.onAuthenticationFailed();
        List<ErrorCode> reasons = new ArrayList<>();
        for (BiometricChallenger.Result result : results) {
            // Every result is cast to Failure, so a Success here would throw ClassCastException.
            reasons.add(((BiometricChallenger.Result.Failure) result).reason);
        }
        // Codes 4, 8 and 14 share OTHER, 7 and 9 share LOCKOUT, and 10 and 13 share
        // CHALLENGE_DECLINED, so only the order tells which code gave which entry.
        assertEquals(Arrays.asList(
                ErrorCode.BIOMETRIC_HARDWARE_UNAVAILABLE, // 1
                ErrorCode.TIMEOUT, // 3
                ErrorCode.OTHER, // 4
                ErrorCode.SYSTEM_CANCELED, // 5
                ErrorCode.LOCKOUT, // 7
                ErrorCode.OTHER, // 8
                ErrorCode.LOCKOUT, // 9
                ErrorCode.CHALLENGE_DECLINED, // 10: the user cancelled
                ErrorCode.NOT_ENROLLED_IN_BIOMETRIC, // 11
                ErrorCode.NO_BIOMETRIC_HARDWARE, // 12
                ErrorCode.CHALLENGE_DECLINED, // 13: the negative button
                ErrorCode.OTHER, // 14
                ErrorCode.UNKNOWN), // a biometric not recognised
                reasons);
    }
}
