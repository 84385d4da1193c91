/*
 * Turns badging on for a channel; the setting only takes effect if applied before
 * NotificationManager creates the channel.
 */
package compat;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

/** Notifications of the channel badge the launcher icon. */
@RequiresApi(26)
public final class ChannelBadge {
    private ChannelBadge() {
    }

    public static void configure(NotificationChannel channel) {
        channel.setShowBadge(true);
    }
}
