/*
 * Gives a channel the default notification sound, which counts only when set before the channel is
 * created.
 */
package compat;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import androidx.annotation.RequiresApi;

/** Notifications of the channel play the default notification sound. */
@RequiresApi(26)
public final class ChannelSound {
    private ChannelSound() {
    }

    public static void configure(NotificationChannel channel) {
        // Notification usage plays the sound at the notification volume, and sonification marks it
        // as a short alert tone.
        AudioAttributes attributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
        // The default URI follows whichever sound the user picks in settings rather than a fixed
        // file.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);
    }
}
