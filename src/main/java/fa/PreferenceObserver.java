/*
 * Registers itself on the preferences when constructed and forwards each change to a Kotlin
 * callback. A static list keeps every instance strongly reachable, and nothing here removes or
 * unregisters one.
 */
package fa;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function2;

/**
 * Calls the callback with the preferences and the changed key on every change of the given
 * preferences. The listener is kept here because SharedPreferences holds its listeners weakly.
 */
public final class PreferenceObserver implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SharedPreferences preferences;
    public final Function2<SharedPreferences, String, ?> callback;

    @SuppressWarnings("unchecked")
    public PreferenceObserver(SharedPreferences preferences, Object callback) {
        this.preferences = preferences;
        // Unchecked cast: a callback that is not a Function2 fails here.
        this.callback = (Function2<SharedPreferences, String, ?>) callback;
        // Added to the list before registering, so the listener is strongly held from the moment
        // it can be called.
        OBSERVERS.add(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    private static final java.util.List<PreferenceObserver> OBSERVERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // SharedPreferences calls this on the main thread.
        callback.invoke(sharedPreferences, key);
    }
}
