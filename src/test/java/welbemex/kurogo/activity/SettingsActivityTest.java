/*
 * Robolectric tests of the settings screen, each of which installs its own WorkManager before
 * building SettingsActivity and taking the SettingsFragment out of its container. The first test
 * clicks the first list row and checks two things: the logging preference and a single
 * LoggingTimeoutWorker with a five-day initial delay. It then backdates that work so that a
 * reschedule runs it, and checks that the worker turned logging off and ended SUCCEEDED. The
 * second test overwrites the application's static version fields, checks both summaries, and
 * restores the fields in finally. After each test the WorkManager delegate is cleared and the
 * Timber trees are uprooted.
 */
package welbemex.kurogo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.thei.mobile.R;
import welbemex.kurogo.application.KurogoApplication;
import welbemex.kurogo.fragment.SettingsFragment;

/** The settings screen's logging switch and build summaries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** WorkManager as its test initialisation sets it up: synchronous executors, an in-memory database. */
    private static WorkManagerImpl initialiseWorkManager(Context context) {
        // Both executors run each task inline on the calling thread, so the database already
        // reflects an enqueue when the click returns and the assertions read it at once.
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run)
                .setDefaultProcessName(context.getPackageName()).build();
        WorkManagerImpl workManager = new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true);
        // With the delegate set, WorkManager.getInstance(context) returns this instance both here
        // and in the fragment code that schedules the worker.
        WorkManagerImpl.setDelegate(workManager);
        return workManager;
    }

    @After
    public void forgetWorkManager() {
        // Without this, a later test calling getInstance would get this instance and the work left
        // in its database.
        WorkManagerImpl.setDelegate(null);
        // with logging on, the Application's log tree uploads each line; it goes with this test's process
        timber.log.Timber.uprootAll();
    }

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs what is still queued there before the fragment is looked up.
     */
    private static SettingsFragment start() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Test
    public void turningLoggingOnSchedulesTheTimeoutWorkerFiveDaysAheadWhichTurnsLoggingOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerImpl workManager = initialiseWorkManager(context);
        // Android grants it at install; the uploads of the log lines that follow the switch need it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        SettingsFragment fragment = start();
        String loggingKey = context.getString(R.string.enable_logging_preference_key);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The user taps the switch, the screen's first row.
        RecyclerView list = fragment.getListView();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // relies on start() having idled the looper.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The default of false makes a missing key fail the assertion, just as a stored false
        // would.
        assertTrue(preferences.getBoolean(loggingKey, false));
        // WorkManager tags every request with its worker's class name, so this lookup finds the
        // timeout work without knowing its id.
        List<WorkInfo> work = WorkManager.getInstance(context)
                .getWorkInfosByTag(SettingsFragment.LoggingTimeoutWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // The WorkSpec read from the database holds the initial delay: five days, which is
        // 432,000,000 ms.
        WorkSpec spec = workManager.getWorkDatabase().workSpecDao().getWorkSpec(work.get(0).getId().toString());
        assertEquals(TimeUnit.DAYS.toMillis(5), spec.initialDelay);

        // Five days later the worker runs. WorkManager 2.8 reads the wall clock, which Robolectric does
        // not move: the enqueue time goes five days back, and WorkManager schedules its work again (as
        // after a restart of the device).
        workManager.getWorkDatabase().workSpecDao().setLastEnqueuedTime(spec.id, spec.lastEnqueueTime - TimeUnit.DAYS.toMillis(5));
        workManager.rescheduleEligibleWork();
        // Idling lets anything the worker posted to the main looper finish before the preference
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The default here is true, so the test passes only if the worker stored false, not if it
        // merely removed the key.
        assertFalse(preferences.getBoolean(loggingKey, true));
        assertEquals(WorkInfo.State.SUCCEEDED,
                WorkManager.getInstance(context).getWorkInfoById(work.get(0).getId()).get().getState());
    }

    @Test
    public void summariesShowTheTrimmedVersionAndTheManifestBuildWhenNoneWasRead() {
        initialiseWorkManager(RuntimeEnvironment.getApplication());
        // These fields are static and outlive this test, so they are saved here and written back
        // in finally even when an assertion fails.
        String versionName = KurogoApplication.appVersionName;
        String buildIdentifier = KurogoApplication.telcharBuildIdentifier;
        // The padded " 2.1 " shows that the summary is trimmed; the empty identifier makes the
        // screen fall back to the manifest value "local".
        KurogoApplication.appVersionName = " 2.1 ";
        KurogoApplication.telcharBuildIdentifier = "";
        try {
            SettingsFragment fragment = start();

            Preference version = fragment.findPreference(fragment.getString(R.string.build_version_preference_key));
            Preference build = fragment.findPreference(fragment.getString(R.string.build_identifier_preference_key));
            assertEquals("2.1", version.getSummary().toString());
            // AndroidManifest.xml's TelcharBuildIdentifier meta-data.
            assertEquals("local", build.getSummary().toString());
        } finally {
            KurogoApplication.appVersionName = versionName;
            KurogoApplication.telcharBuildIdentifier = buildIdentifier;
        }
    }
}
