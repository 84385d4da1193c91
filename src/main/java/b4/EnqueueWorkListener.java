/*
 * Schedules the given one-time work request whenever the preference changes to true. It always
 * returns true, so the new value is saved.
 */
package b4;

import androidx.preference.Preference;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * The settings screen's "enable logging" switch: turning it on schedules the worker that turns
 * logging off again. The change itself is always accepted.
 */
public final class EnqueueWorkListener implements Preference.OnPreferenceChangeListener {
    public final WorkManager workManager;
    public final OneTimeWorkRequest request;

    public EnqueueWorkListener(WorkManager workManager, OneTimeWorkRequest request) {
        this.workManager = workManager;
        this.request = request;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Boolean.TRUE.equals tolerates a null or non-Boolean value, which simply schedules
        // nothing.
        if (Boolean.TRUE.equals(newValue)) {
            workManager.enqueue(request);
        }
        return true;
    }
}
