package app.location;

import android.app.NotificationManager;
import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Thin wrappers over platform window and notification calls.
 */
public final class SystemUiHelper {
    // Lets Google Play services post notifications on behalf of this app.
    public static void enableGmsNotifications(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    /**
     * Copies the given insets onto the builder as its stable insets; returns nothing.
     */
    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
