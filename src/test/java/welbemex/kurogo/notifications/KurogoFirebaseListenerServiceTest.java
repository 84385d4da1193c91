/*
 * Each test builds a fresh KurogoFirebaseListenerService and feeds it messages whose "from" data
 * entry is the sender it routes on. A message from SENDER with source "modo-communicate" becomes a
 * notification, inspected through the shadow NotificationManager. A message from another sender,
 * or from SENDER with another source, goes out as a local broadcast whose action is that sender,
 * but only after ProgramHost has launched the program. An "actions" entry lands in the
 * application's action registry whatever the sender, and onNewToken stores the token in the global
 * preferences.
 */
package welbemex.kurogo.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.preferences.AppPreferences;
import host.ProgramHost;
import sitestub.SiteServer;
import welbemex.kurogo.application.KurogoApplication;

/** Which push messages become notifications, which go to the plugins, and what they carry. */
@RunWith(RobolectricTestRunner.class)
public class KurogoFirebaseListenerServiceTest {
    private static final String SENDER = "000000000000";

    /**
     * The varargs are key/value pairs, keys at even indexes: message(SENDER, "title", "Hello")
     * gives the data {from=SENDER, title=Hello}. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static RemoteMessage message(String from, String... data) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder(SENDER + "@fcm.googleapis.com").addData("from", from);
        for (int i = 0; i < data.length; i += 2) {
            builder.addData(data[i], data[i + 1]);
        }
        return builder.build();
    }

    private static KurogoFirebaseListenerService service() {
        // create() runs the service's onCreate, so a test can call the message callbacks directly.
        return Robolectric.buildService(KurogoFirebaseListenerService.class).create().get();
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aSiteMessageWithoutUrlOpensTheMessageCentreUnderItsOwnId() {
        service().onMessageReceived(message(SENDER, "source", "modo-communicate", "title", "Hello", "id", "42"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The "id" value 42 becomes the notification id.
        Notification notification = shadowOf(manager).getNotification(42);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // With no "url" in the data, the tap opens the message centre; the actual URL is the
        // failure message.
        assertTrue(tap.getStringExtra("url"), tap.getStringExtra("url").contains("kurogo_message_center"));
        // Group "1" matches the id, 1, under which the fourth test finds the group summary.
        assertEquals("1", notification.getGroup());
        // The channel is the site URL's.
        assertEquals(KurogoApplication.getKurogoUrl(), notification.getChannelId());
    }

    /** Without an "id", the notification's id (made from the time) is its tap's request code too. */
    @Test
    public void aSiteMessageWithoutIdIsPostedUnderTheRequestCodeOfItsTap() {
        // Time passes while the service builds the notification, as on a device (the host's clock stands still
        // otherwise): each line the service logs takes a millisecond.
        timber.log.Timber.Tree clock = new timber.log.Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
            }
        };
        // The tree stays planted only for this call and is uprooted in finally, so no other test
        // runs with a clock that moves on each log line.
        timber.log.Timber.plant(clock);
        try {
            service().onMessageReceived(message(SENDER, "source", "modo-communicate", "title", "Hello", "body", "News"));
        } finally {
            timber.log.Timber.uproot(clock);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        android.service.notification.StatusBarNotification[] shown = manager.getActiveNotifications();
        assertEquals(1, shown.length);
        // The id must equal the PendingIntent's request code.
        assertEquals(shown[0].getId(), shadowOf(shown[0].getNotification().contentIntent).getRequestCode());
    }

    @Test
    public void fromTheFourthActiveNotificationOnASummaryGroupsThem() {
        KurogoFirebaseListenerService service = service();
        // Four messages, with ids 10 to 13, share one URL and sender.
        for (int id = 10; id < 14; id++) {
            service.onMessageReceived(message(SENDER, "source", "modo-communicate", "title", "t" + id,
                    "url", "http://127.0.0.1:18080/news/", "id", String.valueOf(id)));
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Four notifications plus one summary gives 5.
        assertEquals(5, posted().size());
        // The summary sits under id 1, the group key that the first test's notification carries.
        assertTrue((shadowOf(manager).getNotification(1).flags & Notification.FLAG_GROUP_SUMMARY) != 0);
    }

    @Test
    public void aNewTokenIsStoredWhereThePushRegistrationReadsIt() {
        service().onNewToken("token-1");

        // The push registration (app.communicate2.CommunicateTokenProvider) reads the global preferences.
        assertEquals("token-1", AppPreferences.getGlobalPreferences().getString("notifications.gcm.token", null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Receiving a token also leaves exactly one notification channel; only the count is
        // checked.
        assertEquals(1, manager.getNotificationChannels().size());
    }

    @Test
    public void messageActionsGoIntoTheActionRegistryWhateverTheMessage() {
        // The sender is not SENDER and there is no source, yet the actions are still stored.
        service().onMessageReceived(message("another-sender",
                "actions", "{\"reply\":\"kgo://web/reply\",\"open\":{\"url\":\"x\"}}"));

        Map<String, String> actions = KurogoApplication.instance.metadataStore.actionRegistry.value.getValue();
        assertEquals("kgo://web/reply", actions.get("reply"));
        // An action given as a JSON object comes back as its JSON text, while a string value comes
        // back unquoted.
        assertEquals("{\"url\":\"x\"}", actions.get("open"));
        // A message from another sender never posts a notification.
        assertTrue(posted().isEmpty());
    }

    @Test
    public void otherSendersAndSourcesGoToThePluginsOnlyWhileAnActivityIsCurrent() throws Exception {
        List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        // One receiver listens for both actions, a plugin sender and SENDER, so it records every
        // routed message in arrival order.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("plugin-sender"));
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(SENDER));

        // No activity yet: dropped.
        service().onMessageReceived(message("plugin-sender", "k", "before"));
        // Idling delivers anything still queued, so the empty list shows the message was dropped
        // rather than merely pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());

        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost.launch();
            service().onMessageReceived(message("plugin-sender", "k", "v"));
            // The site's sender with another source is a plugin message too.
            service().onMessageReceived(message(SENDER, "source", "other", "k", "w"));
            // Local broadcasts are delivered on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            site.stop();
        }
        // The two messages sent after launch arrive in send order, and the data entries become
        // intent extras; "before" is not among them.
        assertEquals(2, received.size());
        assertEquals("v", received.get(0).getStringExtra("k"));
        assertEquals(SENDER, received.get(1).getAction());
        assertEquals("w", received.get(1).getStringExtra("k"));
        // Neither routed message posted a notification.
        assertTrue(posted().isEmpty());
    }
}
