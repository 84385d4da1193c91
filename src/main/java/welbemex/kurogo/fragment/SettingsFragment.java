/*
 * Shows the app's settings screens and attaches a delayed job to the logging switch.
 * onCreatePreferences only records the requested screen key. onStart then inflates
 * root_preferences and switches to the nested PreferenceScreen for that key. It also gives the
 * logging switch an EnqueueWorkListener built from a five-day request and fills the build
 * identifier and version summaries. LoggingTimeoutWorker runs later through WorkManager and writes
 * false to the logging preference in the default shared preferences file.
 */
package welbemex.kurogo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import b4.EnqueueWorkListener;

import d0.MessageFormatter;

import edu.thei.mobile.R;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import welbemex.kurogo.application.KurogoApplication;

import androidx.work.OneTimeWorkRequest;

import androidx.work.WorkManager;

public final class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Used as the mode for getSharedPreferences; zero is Context.MODE_PRIVATE.
     */
    public static final int defaultFlag = 0;

    /**
     * Key of the nested PreferenceScreen to show; it stays null for the root screen, because a
     * null key from onCreatePreferences leaves it unchanged.
     */
    public String screenKey;

    // region Inherited Fragment Methods

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String str) {
        // Inflation is deferred to onStart, so only the key is kept here.
        if (str != null) {
            screenKey = str;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        String screenKey = this.screenKey;
        PreferenceManager preferenceManager = getPreferenceManager();
        // setPreferencesFromResource needs the manager, which exists only after the fragment's
        // onCreate; without one, the method fails early with a clear message.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        // Every start inflates the whole XML again, so the summaries and the listener set below
        // are reapplied each time the fragment starts.
        setPreferencesFromResource(R.xml.root_preferences, null);

        PreferenceScreen xmlRoot;
        xmlRoot = getPreferenceScreen();

        // Need to make sure we pass back the preference object for the settings screen we want to
        // show
        Preference preference = xmlRoot;
        if (screenKey != null) {
            Preference retrievedPreference = xmlRoot.findPreference(screenKey);

            // A missing key gives null, which also fails this check, so both a missing key and a
            // key that is not a screen throw.
            if (retrievedPreference instanceof PreferenceScreen) {
                preference = retrievedPreference;
            } else {
                throw new IllegalArgumentException(
                        MessageFormatter.format("Preference object with key ", screenKey,
                                " is not a PreferenceScreen"));
            }
        }

        PreferenceScreen newRoot = (PreferenceScreen) preference;
        PreferenceManager currentManager = getPreferenceManager();
        PreferenceGroup oldRoot = currentManager.getPreferenceScreen();
        // The screen is replaced only when it differs. Without a key, newRoot is the root just
        // inflated, which is already the current screen.
        if (newRoot != oldRoot) {
            if (newRoot != null) {
                setPreferenceScreen(newRoot);
            }
        }

        Preference preference1 = findPreference(getString(R.string.enable_logging_preference_key));
        SwitchPreferenceCompat switchPreferenceCompat = null;
        // The instanceof check also filters out null when the key is absent from the shown screen.
        if (preference1 instanceof SwitchPreferenceCompat) {
            switchPreferenceCompat = (SwitchPreferenceCompat) preference1;
        }

        if (switchPreferenceCompat != null) {

            // Worker that switches logging off again, delayed by five days
            final OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(LoggingTimeoutWorker.class);
            TimeUnit unit = TimeUnit.DAYS;
            builder.setInitialDelay(5L, unit);
            // Overflow guard. With five days (432,000,000 ms), it trips only when the current time
            // is within that many milliseconds of Long.MAX_VALUE.
            if (Long.MAX_VALUE - System.currentTimeMillis() <= unit.toMillis(5L)) {
                throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
            }
            final OneTimeWorkRequest request = builder.build();
            final WorkManager instance = WorkManager.getInstance(requireContext());
            Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
            // The listener receives the WorkManager and the request, which is built once per
            // onStart; it is invoked whenever the switch value is about to change.
            EnqueueWorkListener listener = new EnqueueWorkListener(instance, request);

            switchPreferenceCompat.setOnPreferenceChangeListener(listener);
        }

        Preference preference2 = findPreference(getString(R.string.build_identifier_preference_key));

        if (preference2 != null) {
            // Uses the static build identifier, trimmed. When that is null or empty, it falls back
            // to the TelcharBuildIdentifier value from getMetaDataString.
            preference2.setSummary(TextUtils.isEmpty(KurogoApplication.telcharBuildIdentifier) ?
                          KurogoApplication.instance.getMetaDataString("TelcharBuildIdentifier") :
                          KurogoApplication.telcharBuildIdentifier.trim());
        }

        Preference preference3 = findPreference(getString(R.string.build_version_preference_key));

        if (preference3 != null) {
            // Same rule for the version: the trimmed static name, or the AppVersionName value from
            // getMetaDataString when the name is null or empty.
            preference3.setSummary(TextUtils.isEmpty(KurogoApplication.appVersionName) ?
                          KurogoApplication.instance.getMetaDataString("AppVersionName") :
                          KurogoApplication.appVersionName.trim());
        }
    }

    // endregion

    public static final class LoggingTimeoutWorker extends Worker {

        /**
         * @param appContext application context
         * @param workerParams worker parameters
         */
        public LoggingTimeoutWorker(final Context appContext,
                final WorkerParameters workerParams) {
            super(appContext, workerParams);

            Intrinsics.checkNotNullParameter(appContext, "appContext");
            Intrinsics.checkNotNullParameter(workerParams, "workerParams");
        }

        @Override
        public ListenableWorker.Result.Success doWork() {
            // Disable logging

            Context appContext = getApplicationContext();

            // The package name plus "_preferences" in mode 0 is the file the androidx
            // PreferenceManager uses by default, so this changes the same value the settings
            // switch shows.
            final SharedPreferences preferences = appContext.getSharedPreferences(
                    appContext.getPackageName() + "_preferences", defaultFlag);
            // apply writes asynchronously; the worker reports success without waiting for the disk
            // write.
            preferences.edit()
                    .putBoolean(appContext.getString(R.string.enable_logging_preference_key),
                                false)
                    .apply();

            // Always succeeds; there is no retry or failure result.
            return new ListenableWorker.Result.Success();
        }
    }
}
