/*
 * Builds a fresh BiometricRequest from string resources on each call, so the text follows the
 * context's current locale.
 */
package common;

import android.content.Context;

import biometric.BiometricRequest;
import edu.thei.mobile.R;

/**
 * The request of the cached-token login's biometric challenge.
 */
public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    /**
     * "Sign in to" the app, the opt-in dialog's wording; the negative button declines. No
     * description (mask bit 0x10).
     */
    public static BiometricRequest createRequest(Context context) {
        // The format string gets the app name as its one argument.
        String title = context.getString(R.string.biometric_challenge_authentication_title_format,
                context.getString(R.string.app_name));
        // The negative button label is the platform's own cancel string.
        return new BiometricRequest(title, context.getString(android.R.string.cancel), null, 16);
    }
}
