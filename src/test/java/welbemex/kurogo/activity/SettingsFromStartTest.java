/*
 * Unlike SettingsActivityTest, this test installs no WorkManager of its own: it launches the whole
 * program through ProgramHost against a SiteServer on port 18080 and then uses whatever the start
 * set up. It resolves ACTION_APPLICATION_PREFERENCES for the package and expects exactly
 * SettingsActivity, then builds that activity from the same intent. It clicks the first row and
 * checks the logging preference and the single enqueued LoggingTimeoutWorker.
 */
package welbemex.kurogo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import edu.thei.mobile.R;
import host.ProgramHost;
import sitestub.SiteServer;
import welbemex.kurogo.fragment.SettingsFragment;

/** The system's app-settings link opens the settings screen of the running program; its logging switch
 * schedules the timeout worker on the WorkManager that the program's start set up. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsFromStartTest {

    /**
     * Logging goes off again (the next test's Application may start with the package preferences this one cached),
     * and the program's log tree, which uploads each line while it is on, goes with this test's process.
     */
    @After
    public void loggingOff() {
        // commit() writes synchronously, unlike apply(), so false is stored before the next test's
        // Application reads the preferences; the key is given here as the literal
        // "enable_logging".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_logging", false).commit();
        timber.log.Timber.uprootAll();
    }

    @Test
    public void theAppSettingsLinkOpensTheSettingsWhoseLoggingSwitchSchedulesTheTimeout() throws Exception {
        // The server is stopped in finally, so the port is free again even when an assertion or
        // the launch throws.
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost.launch();
            Context context = RuntimeEnvironment.getApplication();

            // The system's app info screen asks for the package's settings screen.
            Intent appSettings = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(context.getPackageName());
            // The manifest must route this action to SettingsActivity alone; any second match
            // fails the size check.
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(appSettings, 0);
            assertEquals(1, found.size());
            assertEquals(SettingsActivity.class.getName(), found.get(0).activityInfo.name);
            // Building the activity from the resolved intent starts it the way the system's app
            // info screen would.
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, appSettings).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            SettingsFragment fragment =
                    (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);

            // Row 0 is the logging switch, as in SettingsActivityTest.
            fragment.getListView().findViewHolderForAdapterPosition(0).itemView.performClick();

            // A default of false means a missing key fails just as a stored false does.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(context.getString(R.string.enable_logging_preference_key), false));
            List<WorkInfo> work = WorkManager.getInstance(context)
                    .getWorkInfosByTag(SettingsFragment.LoggingTimeoutWorker.class.getName()).get();
            assertEquals(1, work.size());
            assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        } finally {
            site.stop();
        }
    }
}
