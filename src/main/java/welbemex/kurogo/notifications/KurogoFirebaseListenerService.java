/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed token is saved to preferences, and each
 * incoming message either becomes a system notification or is broadcast locally. Before routing,
 * any "actions" JSON in the message data is turned into a map and handed to the action registry. A
 * message whose sender matches the configured sender ID and whose "source" is "modo-communicate"
 * gets one notification whose tap opens NotificationActivity with a URL extra, plus a group
 * summary once enough notifications are showing. Every other message is rebroadcast with its
 * sender as the intent action. The notification channel is created on each callback, and its ID
 * (the Kurogo URL) is the one both builders post to.
 */
package welbemex.kurogo.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import actions.ActionMapper;
import nb.MetadataStore;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import compat.ChannelBadge;
import compat.ChannelFactory;
import compat.ChannelLights;
import compat.ChannelSound;
import compat.ChannelVibration;

import edu.thei.mobile.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.CRC32;

import extensions.JsonParser2;

import renvitro.RenviTro;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import logging.Log2;

import welbemex.kurogo.activity.NotificationActivity;
import welbemex.kurogo.application.KurogoApplication;

import app.preferences.AppPreferences;

import util.CollectionsUtil;

@SuppressWarnings(value = "deprecation")
public class KurogoFirebaseListenerService extends FirebaseMessagingService
{
    /**
     * Makes sure a channel exists whose ID is the Kurogo URL, the same ID both notification
     * builders below are given. Safe to call repeatedly: an existing channel is left as it is, so
     * its settings are not reset on each message.
     */
    public final void createNotificationChannels() {
        // NotificationChannel exists only from API 26; older devices post without channels, so
        // nothing needs doing there.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        Log2.log("Creating notification channels (Android Oreo and newer only)");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = KurogoApplication.getKurogoUrl();

        if (notificationManager != null) {
            NotificationChannel notificationChannel;

            // Check that the channel doesn't already exist.
            notificationChannel = notificationManager.getNotificationChannel(channelId);

            // Lights, vibration, badge and sound are set before createNotificationChannel, because
            // the system keeps a channel's behaviour as it was when first created.
            if (notificationChannel == null) {
                // If the channel doesn't already exist, create it.
                notificationChannel = ChannelFactory.create(channelId, getString(R.string.channel_name));
                ChannelLights.configure(notificationChannel);
                ChannelVibration.configure(notificationChannel);
                ChannelBadge.configure(notificationChannel);
                ChannelSound.configure(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
                Log2.log("Created notification channel with ID '" + channelId + "'");
            } else {
                Log2.log("Notification channel with ID '" + channelId + "' already exists");
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        Log2.log("Refreshed token");
        // Stores the new registration token under "notifications.gcm.token" and then makes sure
        // the channel exists, so it is ready before the first message.
        AppPreferences.getGlobalPreferences().edit().putString("notifications.gcm.token", token).apply();
        createNotificationChannels();
    }

    @Override
    public final void onMessageReceived(RemoteMessage notificationMessage) {
        // Re-create notification channels, just in case (Android Oreo and newer only).
        createNotificationChannels();

        final String from = notificationMessage.getFrom();

        // Message data is used in three ways: "source" picks the route, "actions" feeds the
        // registry, and the remaining keys fill the notification or the plugin broadcast.
        final Map<String, String> familyData = notificationMessage.getData();
        String source = null;
        if (familyData != null && familyData.containsKey("source")) {
            source = familyData.get("source");
        }

        // Register the actions sent along with the message, keyed by action name
        if (familyData != null && familyData.containsKey("actions")) {
            final MetadataStore entryPointDependencies = KurogoApplication.instance.metadataStore;
            final String actionsData = familyData.get("actions");
            // Each top-level field of the "actions" JSON object is mapped by ActionMapper into a
            // key/value pair, and the resulting map is passed to the registry. This runs for every
            // message that carries actions, whichever branch handles it afterwards.
            Iterator<Map.Entry<String, JsonNode>> fields = JsonParser2.parseJsonTree(actionsData).fields();
            Sequence actionPairs = SequencesKt.map(SequencesKt.asSequence(fields), ActionMapper.INSTANCE);
            Map actions = MapsKt.toMap(actionPairs);
            entryPointDependencies.actionRegistry.update(actions);
        }

        final String myAppId;
        final String myAppIdKey = "GCMSenderId";

        // A sender ID set on the application wins, with surrounding whitespace trimmed; when it is
        // null or empty the "GCMSenderId" value from the application metadata is used instead.
        if (TextUtils.isEmpty(KurogoApplication.gcmSenderId)) {
            myAppId = KurogoApplication.instance.getMetaDataString(myAppIdKey);
        } else {
            myAppId = KurogoApplication.gcmSenderId.trim();
        }

        // Only messages from our sender ID with the communicate source are Kurogo messages.
        if (myAppId.equals(from) && source != null && source.equals("modo-communicate")) {

            Log2.d("Received Firebase notification");
            // The channel ID here must match the one createNotificationChannels registered, or on
            // API 26 and newer the notification is not shown.
            final String channelId = KurogoApplication.getKurogoUrl();
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            // If the message has no "id", the generated ID includes the current time. Calling this
            // twice can therefore give two different values, so this ID and the request code below
            // would differ: the request code takes this ID.
            int notificationID = getNotificationId(notificationMessage);

            // Build the notification
            if (CollectionsUtil.isValid(notificationMessage)) {
                Log2.log("MessageNotificationHandler handling notification");

                Map<String, String> data = notificationMessage.getData();
                String title = data.get("title");
                String body = data.get("body");
                String url = data.get("url");

                // Create Intent for central messsage processing
                Intent i = new Intent(this, NotificationActivity.class);
                // NEW_TASK is needed because the activity is started from outside any activity;
                // CLEAR_TASK makes the tap open NotificationActivity in a fresh task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // If no URL is set, point to Kurogo Message Center
                if (TextUtils.isEmpty(url))
                {
                    // When the message carries no URL, the tap target falls back to the message
                    // center URL built by RenviTro2 from the three RenviTroCreator suppliers.
                    Function0 getBaseUrl = RenviTroCreator.getAppUrl;
                    Function0 getSiteId;
                    // Throws if either RenviTroCreator.getAppUrl or RenviTroCreator.getBaseUrl has
                    // not been set; throwUnchecked lets a checked Exception leave this method
                    // without a throws clause.
                    if (getBaseUrl == null || (getSiteId = RenviTroCreator.getBaseUrl) == null) {
                        throw throwUnchecked(new Exception("RenviTroCreator.init() must be called before calling create()"));
                    }
                    Function0 getApplicationId = RenviTroCreator.getApplicationId;
                    if (getApplicationId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        // throwUninitializedPropertyAccessException always throws, so this
                        // statement only tells the compiler the branch ends here.
                        throw null;
                    }
                    url = new RenviTro2("kgo://web/kurogo_message_center", getBaseUrl, getSiteId, getApplicationId).getInternalUrlString();
                }
                // Using the notification ID as the request code gives each notification its own
                // PendingIntent. With FLAG_UPDATE_CURRENT, two notifications that share an ID
                // share one PendingIntent, and the newer URL extra replaces the older one.
                int requestCode = notificationID;
                i.putExtra("url", url);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                builder.setContentTitle(title);
                builder.setContentText(body);
                builder.setSmallIcon(R.drawable.notification_icon);
                builder.setTicker(title);
                builder.setContentIntent(pendingIntent);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setAutoCancel(true);
                // Group "1" is the same key the summary notification sets, so the system can fold
                // these notifications under it.
                builder.setGroup("1");

                // If an image was provided, use it as a BigPicture
                Bitmap notificationImage = null;
                String imageUrl = data.get("image_url");            // Get the image URL
                if ( imageUrl != null )
                {
                    try  {
                        // Picasso's get() loads the image synchronously on the calling thread. An
                        // IOException is logged and the notification falls back to text only; a
                        // null image_url skips the download entirely.
                        RequestCreator request = Picasso.get().load(imageUrl);
                        notificationImage = request.get();
                    } catch (IOException e) {
                        Log2.log("Exception retrieving notification image: " + e.toString());
                        e.printStackTrace();
                    }
                }

                // If image is not null, then we add the big picture views
                if ( notificationImage != null )
                {
                    // Create the views
                    RemoteViews notificationViewCompact = new RemoteViews(getPackageName(), R.layout.notification_big_picture_and_text_compact);
                    // With an image, the collapsed view shows title and body only, and the picture
                    // appears only in the expanded view.
                    RemoteViews notificationViewExpanded = new RemoteViews(getPackageName(), R.layout.notification_big_picture_and_text_expanded);

                    // Populate common views
                    notificationViewCompact.setTextViewText(R.id.body, body);
                    notificationViewCompact.setTextViewText(R.id.title, title);
                    notificationViewExpanded.setTextViewText(R.id.body, body);
                    notificationViewExpanded.setTextViewText(R.id.title, title);

                    // Populate expanded image
                    notificationViewExpanded.setImageViewBitmap(R.id.big_picture, notificationImage);

                    // Present the views
                    builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                    builder.setCustomContentView(notificationViewCompact);
                    builder.setCustomBigContentView(notificationViewExpanded);
                } else {
                     // Without an image, BigTextStyle lets a long body expand past one line; a
                     // null body leaves the builder's default style.
                     if (body != null)
                     {
                         // Styling with BigText
                         NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                         style.bigText(body);
                         builder.setStyle(style);
                     }
                }
            }

            // Start the notification
            try {
                // If CollectionsUtil.isValid rejected the message, the builder still has only its
                // channel ID and is posted anyway. Any exception from build or notify is logged
                // rather than rethrown, so the summary step below still runs.
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    Notification notification = builder.build();
                    // Posting with an ID that is already showing replaces that notification
                    // instead of adding another.
                    mNotificationManager.notify(notificationID, notification);
                }
            } catch (Exception ex) {
                Log2.log("Exception handling notification: " + ex.toString());
            }

            // Group related notifications under a summary notification
            if (CollectionsUtil.isValid(notificationMessage)) {
                Log2.log("SummaryNotificationHandler handling notification");

                final int SUMMARY_ID = 1;
                // SUMMARY_ID stays fixed, so each new summary replaces the previous one. The
                // threshold counts every notification the app currently shows, including an
                // earlier summary: with three showing nothing is added, and the fourth triggers
                // the summary.
                final int SUMMARY_THRESHOLD = 4;

                // Always use the application context for summary notifications
                NotificationManager summaryNotificationManager = (NotificationManager) KurogoApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

                // Only bundle group if we have at least <SUMMARY_THRESHOLD> notifications currently.
                if (summaryNotificationManager != null && summaryNotificationManager.getActiveNotifications().length >= SUMMARY_THRESHOLD) {
                    // Create Intent for central messsage processing
                    Intent i = new Intent(this, NotificationActivity.class);
                    // Same supplier checks as above, but nested: a missing getAppUrl or getBaseUrl
                    // falls through to the throw at the end of this block.
                    Function0 getBaseUrl = RenviTroCreator.getAppUrl;
                    if (getBaseUrl != null) {
                        Function0 getSiteId = RenviTroCreator.getBaseUrl;
                        if (getSiteId != null) {
                            Function0 getApplicationId = RenviTroCreator.getApplicationId;
                            if (getApplicationId == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                                throw null;
                            }
                            String url = new RenviTro2("kgo://web/kurogo_message_center", getBaseUrl, getSiteId, getApplicationId).getInternalUrlString();

                            i.putExtra("url", url);
                            Log2.log("Summary notification intent URL: " + i.getStringExtra("url"));
                            // SUMMARY_ID doubles as the request code, keeping this PendingIntent
                            // apart from those made for individual notifications.
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, SUMMARY_ID, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            KurogoApplication app = KurogoApplication.instance;
                            String summaryChannelId = KurogoApplication.getKurogoUrl();
                            NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(app, summaryChannelId);

                            summaryBuilder.setContentTitle(KurogoApplication.instance.getResources().getString(R.string.app_name));
                            summaryBuilder.setSmallIcon(R.drawable.notification_icon);

                            summaryBuilder.setContentIntent(pendingIntent);
                            summaryBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                            summaryBuilder.setAutoCancel(true);
                            summaryBuilder.setGroup("1");
                            // Marking this builder as the group summary for group "1" makes it the
                            // collapsed parent of the individual notifications.
                            summaryBuilder.setGroupSummary(true);

                            try {
                                // Both the success and failure paths return here, so the throw
                                // below is reached only when a RenviTroCreator supplier is
                                // missing.
                                summaryNotificationManager.notify(SUMMARY_ID, summaryBuilder.build());
                                return;
                            } catch( Exception ex ) {
                                Log2.log("Exception handling summary notification: " + ex.toString());
                                return;
                            }
                        }
                    }
                    throw throwUnchecked(new Exception("RenviTroCreator.init() must be called before calling create()"));
                }
            }

        } else {

            // Forward message data to intended plugin
            Log2.d("Received plugin notification");
            // The sender value becomes the intent action, so local receivers filter on the sender
            // they expect.
            Intent pluginIntent = new Intent(from);
            // With empty data the intent is still broadcast, just without extras; each data entry
            // is copied as a string extra under its own key.
            if (!notificationMessage.getData().isEmpty()) {
                Log2.log("PluginNotificationHandler handling notification");
                Map<String, String> data = notificationMessage.getData();

                // Copy notification data into the intent if there are any
                if (!data.isEmpty())
                {
                    final Bundle bundle = new Bundle();
                    for (Map.Entry<String, String> entry : data.entrySet())
                    {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    pluginIntent.putExtras(bundle);
                }
            }
            // The broadcast goes through the current activity's LocalBroadcastManager; with no
            // current activity the message is dropped.
            AppCompatActivity mainActivity = KurogoApplication.instance.currentActivity;
            if (mainActivity != null) {
                LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(pluginIntent);
            }
        }
    }

    /**
     * Returns the notification ID: the message's "id" parsed as an integer when present, otherwise
     * a hash. For example, "id" = "42" gives 42, and a non-numeric "id" throws
     * NumberFormatException.
     */
    public static int getNotificationId(RemoteMessage notificationMessage)
    {
        Map<String, String> data = notificationMessage.getData();
        String existingID = data.getOrDefault("id", null);
        if (existingID != null && !TextUtils.isEmpty(existingID))
        {
            return Integer.valueOf(existingID);
        }

        // No ID in the message, so generate one
        // based on a hash of the body, the url and the current time
        String title = data.getOrDefault("body", null);
        String url = data.getOrDefault("url", null);
        // The generated key joins the body, the url (each replaced by "" when null or empty) and
        // the current time in milliseconds, so the same message received twice normally gets two
        // different IDs.
        String hashKey = (TextUtils.isEmpty(title) ? "" : title) + (TextUtils.isEmpty(url) ? "" : url) + System.currentTimeMillis();
        CRC32 crc = new CRC32();
        crc.update(hashKey.getBytes());
        // CRC32 gives an unsigned 32-bit value; the cast keeps its low 32 bits, so values of 2^31
        // and above become negative, e.g. 0xFFFFFFFF becomes -1.
        int notificationId = (int) crc.getValue();
        return notificationId;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown as it is. The
        // RuntimeException return type only lets callers write "throw throwUnchecked(...)"; the
        // method never returns.
        throw (T) thrown;
    }
}
