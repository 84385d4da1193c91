/*
 * Creates the app's notification channel once, at construction, on API 26 and later. The channel
 * id is the KurogoURL entry of the app's manifest meta-data, and any missing piece (no manager, no
 * meta-data, no entry) means nothing is created.
 */
package mb;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import compat.ChannelBadge;
import compat.ChannelFactory;
import compat.ChannelLights;
import compat.ChannelSound;
import compat.ChannelVibration;

import edu.thei.mobile.R;
import timber.log.Timber;

/**
 * Start-time notification set-up: makes sure the app's notification channel (its id is the site
 * URL, as the push listener names it, set up as the listener sets it up) exists before the first
 * notification is posted.
 */
public final class LocalNotificationSetup {

    public LocalNotificationSetup(Context context) {
        // Channels exist only from API 26, so older devices need none.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        String channelId = null;
        try {
            // A NameNotFoundException for the app's own package leaves channelId null, which the
            // check below turns into an early return.
            Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                channelId = metaData.getString("KurogoURL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // An existing channel belongs to the user and is left unchanged.
        if (notificationManager == null || channelId == null
            || notificationManager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = ChannelFactory.create(channelId, context.getString(R.string.channel_name));
        // All settings are applied before createNotificationChannel, because once the channel
        // exists the app can no longer change its sound, vibration or lights.
        ChannelLights.configure(channel);
        ChannelVibration.configure(channel);
        ChannelBadge.configure(channel);
        ChannelSound.configure(channel);
        notificationManager.createNotificationChannel(channel);
        Timber.d("Created notification channel with ID '%s'", channelId);
    }
}
