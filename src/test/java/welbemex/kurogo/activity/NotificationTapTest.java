/*
 * Checks that a push message received by KurogoFirebaseListenerService is posted as a
 * notification, and that tapping it runs NotificationActivity. That activity starts ModuleActivity
 * with the message's URL and then finishes. The program is launched against a local SiteServer
 * first; the tap is replayed by building NotificationActivity from the notification's saved
 * content intent.
 */
package welbemex.kurogo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ProgramHost;
import sitestub.SiteServer;
import welbemex.kurogo.notifications.KurogoFirebaseListenerService;

/** A push message from the site becomes a notification whose tap starts the main screen with its URL. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

    @Test
    public void tappingAPushNotificationStartsTheMainScreenWithItsUrl() throws Exception {
        // A page on the same port as the site server; the message carries it as its URL.
        String newsPage = "http://127.0.0.1:18080/news/library-hours/";
        // The site runs before the launch, so the program can start on it.
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();

            // FCM hands the service the message from the manifest's sender.
            KurogoFirebaseListenerService service =
                    Robolectric.buildService(KurogoFirebaseListenerService.class).create().get();
            // The message's data fields are built by hand; the title and URL are what the later
            // assertions trace through.
            service.onMessageReceived(new RemoteMessage.Builder("000000000000@fcm.googleapis.com")
                    .addData("from", "000000000000")
                    .addData("source", "modo-communicate")
                    .addData("title", "Library")
                    .addData("body", "The library opens longer")
                    .addData("url", newsPage)
                    .build());

            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> posted = shadowOf(manager).getAllNotifications();
            // The message gives exactly one notification, with its title taken from the message
            // data.
            assertEquals(1, posted.size());
            assertEquals("Library", String.valueOf(shadowOf(posted.get(0)).getContentTitle()));
            // The intent saved in the notification's PendingIntent is what a tap would send.
            Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();

            NotificationActivity notificationActivity =
                    Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
            Intent toMain = shadowOf(notificationActivity).getNextStartedActivity();
            assertEquals(ModuleActivity.class.getName(), toMain.getComponent().getClassName());
            // NotificationActivity only forwards: it starts ModuleActivity and then finishes
            // itself.
            assertTrue(notificationActivity.isFinishing());

            // The URL reaches ModuleActivity unchanged, as the "url" extra.
            assertEquals(newsPage, toMain.getStringExtra("url"));
        } finally {
            // The server is stopped in finally, so the fixed port is freed even when an assertion
            // fails.
            site.stop();
        }
    }
}
