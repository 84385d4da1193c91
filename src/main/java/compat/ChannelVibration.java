/*
 * Turns vibration on for a channel; like its other settings, it must be set before the channel is
 * created.
 */
package compat;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

/** Notifications of the channel vibrate. */
@RequiresApi(26)
public final class ChannelVibration {
    private ChannelVibration() {
    }

    public static void configure(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
