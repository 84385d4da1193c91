/*
 * Creates the channel at IMPORTANCE_HIGH, which lets its notifications make sound and appear as
 * heads-up. The id must stay stable, because the system keys the channel by it.
 */
package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.annotation.RequiresApi;

/**
 * The app's notification channel (API 26): high importance, as its notifications are posted at
 * maximum priority.
 */
@RequiresApi(26)
public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static NotificationChannel create(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }
}
