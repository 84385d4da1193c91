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

import f1.PreferenceInflater;

import f9.Intrinsics;

import java.util.concurrent.TimeUnit;

import welbemex.kurogo.application.KurogoApplication;

import y1.OneTimeWorkRequest;

import z1.WorkManager;

public final class SettingsFragment extends PreferenceFragmentCompat {

    public static final int defaultFlag = 0;

    public String screenKey;

    // region Inherited Fragment Methods

    @Override
    public void Z(String str) {
        if (str != null) {
            screenKey = str;
        }
    }

    @Override
    public void z() {
        E = true;

        String screenKey = this.screenKey;
        PreferenceManager preferenceManager = W;
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        final Context themedContext = g();
        preferenceManager.e = true;

        PreferenceInflater inflater = new PreferenceInflater(themedContext, preferenceManager);
        final XmlResourceParser parser = themedContext.getResources().getXml(
                R.xml.root_preferences);
        PreferenceScreen xmlRoot;
        try {
            Preference root = inflater.c(parser);
            xmlRoot = (PreferenceScreen) root;
            xmlRoot.k(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) {
                editor.apply();
            }
        } finally {
            parser.close();
        }
        preferenceManager.e = false;

        // Need to make sure we pass back the preference object for the settings screen we want to
        // show
        Preference preference = xmlRoot;
        if (screenKey != null) {
            Preference retrievedPreference = xmlRoot.A(screenKey);

            if (retrievedPreference instanceof PreferenceScreen) {
                preference = retrievedPreference;
            } else {
                throw new IllegalArgumentException(
                        MessageFormatter.format("Preference object with key ", screenKey,
                                " is not a PreferenceScreen"));
            }
        }

        PreferenceScreen newRoot = (PreferenceScreen) preference;
        PreferenceManager currentManager = W;
        PreferenceGroup oldRoot = currentManager.g;
        if (newRoot != oldRoot) {
            if (oldRoot != null) {
                oldRoot.n();
            }
            currentManager.g = newRoot;
            if (newRoot != null) {
                Y = true;
                if (Z) {
                    Handler handler = b0;
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }
        }

        Preference preference1 = a(n(R.string.enable_logging_preference_key));
        SwitchPreferenceCompat switchPreferenceCompat = null;
        if (preference1 instanceof SwitchPreferenceCompat) {
            switchPreferenceCompat = (SwitchPreferenceCompat) preference1;
        }

        if (switchPreferenceCompat != null) {

            // Worker that switches logging off again, delayed by five days
            final OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(LoggingTimeoutWorker.class);
            TimeUnit unit = TimeUnit.DAYS;
            builder.b.g = unit.toMillis(5L);
            if (Long.MAX_VALUE - System.currentTimeMillis() <= builder.b.g) {
                throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
            }
            final OneTimeWorkRequest request = builder.a();
            final WorkManager instance = WorkManager.d(R());
            Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
            EnqueueWorkListener listener = new EnqueueWorkListener(instance, request);

            switchPreferenceCompat.i = listener;
        }

        Preference preference2 = a(n(R.string.build_identifier_preference_key));

        if (preference2 != null) {
            preference2.w(TextUtils.isEmpty(KurogoApplication.telcharBuildIdentifier) ?
                          KurogoApplication.metaData.getMetaDataString("TelcharBuildIdentifier") :
                          KurogoApplication.telcharBuildIdentifier.trim());
        }

        Preference preference3 = a(n(R.string.build_version_preference_key));

        if (preference3 != null) {
            preference3.w(TextUtils.isEmpty(KurogoApplication.appVersionName) ?
                          KurogoApplication.metaData.getMetaDataString("AppVersionName") :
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
        public ListenableWorker.Result.Success h() {
            // Disable logging

            Context appContext = b;

            final SharedPreferences preferences = appContext.getSharedPreferences(
                    appContext.getPackageName() + "_preferences", defaultFlag);
            preferences.edit()
                    .putBoolean(appContext.getString(R.string.enable_logging_preference_key),
                                false)
                    .apply();

            return new ListenableWorker.Result.Success();
        }
    }
}
