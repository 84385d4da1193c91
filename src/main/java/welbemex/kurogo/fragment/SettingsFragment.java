package welbemex.kurogo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import b4.EnqueueWorkListener;

import edu.thei.mobile.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import welbemex.kurogo.application.KurogoApplication;

public final class SettingsFragment extends PreferenceFragmentCompat {

    public static final int defaultFlag = 0;

    public String screenKey;

    // region Inherited Fragment Methods

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String str) {
        if (str != null) {
            screenKey = str;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Throws when called before super.onCreate, or when the key names no PreferenceScreen.
        setPreferencesFromResource(R.xml.root_preferences, this.screenKey);

        Preference preference1 = findPreference(getString(R.string.enable_logging_preference_key));
        SwitchPreferenceCompat switchPreferenceCompat = null;
        if (preference1 instanceof SwitchPreferenceCompat) {
            switchPreferenceCompat = (SwitchPreferenceCompat) preference1;
        }

        if (switchPreferenceCompat != null) {

            // Worker that switches logging off again, delayed by five days
            final OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(LoggingTimeoutWorker.class);
            // Throws IllegalArgumentException when the delay would overflow.
            builder.setInitialDelay(5L, TimeUnit.DAYS);
            final OneTimeWorkRequest request = builder.build();
            final WorkManager instance = WorkManager.getInstance(requireContext());
            Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
            EnqueueWorkListener listener = new EnqueueWorkListener(instance, request);

            switchPreferenceCompat.setOnPreferenceChangeListener(listener);
        }

        Preference preference2 = findPreference(getString(R.string.build_identifier_preference_key));

        if (preference2 != null) {
            preference2.setSummary(TextUtils.isEmpty(KurogoApplication.telcharBuildIdentifier) ?
                          KurogoApplication.instance.getMetaDataString("TelcharBuildIdentifier") :
                          KurogoApplication.telcharBuildIdentifier.trim());
        }

        Preference preference3 = findPreference(getString(R.string.build_version_preference_key));

        if (preference3 != null) {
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
        public ListenableWorker.Result doWork() {
            // Disable logging

            Context appContext = getApplicationContext();

            final SharedPreferences preferences = appContext.getSharedPreferences(
                    appContext.getPackageName() + "_preferences", defaultFlag);
            preferences.edit()
                    .putBoolean(appContext.getString(R.string.enable_logging_preference_key),
                                false)
                    .apply();

            return ListenableWorker.Result.success();
        }
    }
}
