/*
 * Checks that sending the started activity to the background and back replaces the session id in
 * default preferences, while the installation id stays. The activity is paused and stopped, the id
 * is checked unchanged after a short wait, then the activity is restarted and resumed, and the
 * test polls until the id differs.
 */
package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import host.ProgramRun;

/**
 * The started program's SessionResetCallback (registered in KurogoApplication.onCreate on the
 * activity monitor's foreground property) gives the app a new session id each time it comes back to the foreground;
 * the installation id stays.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionResetFromStartTest {

    @Test
    public void comingBackToTheForegroundStartsANewSessionAndKeepsTheInstallation() throws Exception {
        try (ProgramRun run = ProgramRun.start()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(run.activity());
            String session = preferences.getString("session_id", null);
            String installation = preferences.getString("installation_id", null);
            assertNotNull(session);
            assertNotNull(installation);

            // Going to the background alone must not change the session id; 200 ms of loop time
            // gives any callback the chance to run first.
            run.controller.pause().stop();
            ProgramRun.runUntil(() -> false, Duration.ofMillis(200));
            assertEquals(session, preferences.getString("session_id", null));

            run.controller.restart().resume();
            // The old session is passed as getString's default, so a missing key counts as
            // unchanged and the wait goes on.
            assertTrue(ProgramRun.runUntil(() -> !session.equals(preferences.getString("session_id", session)),
                    Duration.ofSeconds(10)));
            assertNotNull(preferences.getString("session_id", null));
            assertEquals(installation, preferences.getString("installation_id", null));
        }
    }
}
