/*
 * Connects a data-binding property change to the session id stored in preferences. The lifecycle
 * monitor gates the change, and the repository writes the new id that later DeviceInformation
 * snapshots read.
 */
package app.diagnostics;

import androidx.databinding.Observable;

import java.util.UUID;

import activity.ActivityLifecycleMonitor;
import kotlin.jvm.internal.Intrinsics;

public final class SessionResetCallback extends Observable.OnPropertyChangedCallback {
    public final ActivityLifecycleMonitor sessionState;
    public final SessionStateHolder sessionOwner;
    public final DeviceMetadataRepository repository;

    public SessionResetCallback(ActivityLifecycleMonitor sessionState, SessionStateHolder sessionOwner, DeviceMetadataRepository repository) {
        this.sessionState = sessionState;
        this.sessionOwner = sessionOwner;
        this.repository = repository;
    }

    // Starts a new session id when property 1 changes while the activity is in the foreground
    @Override // androidx.databinding.Observable.OnPropertyChangedCallback
    public final void onPropertyChanged(Observable sender, int propertyId) {
        if (propertyId != 1 || !this.sessionState.isActivityInForeground()) {
            return;
        }
        // The id passed to saveSessionId is never null, so the stored key is overwritten, not
        // removed.
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        this.repository.saveSessionId(uuid);
    }
}
