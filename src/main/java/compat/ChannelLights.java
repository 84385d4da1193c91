/*
 * Turns the notification light on for a channel; like its other settings, it must be set before
 * the channel is created.
 */
package compat;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

/** Notifications of the channel show the notification light. */
@RequiresApi(26)
public final class ChannelLights {
    private ChannelLights() {
    }

    public static void configure(NotificationChannel channel) {
        channel.enableLights(true);
    }
}
