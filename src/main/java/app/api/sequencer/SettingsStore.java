/*
 * Stores and reads string-serialized values in SharedPreferences by key, with caller-supplied
 * functions doing the conversion; the preferences are fetched from the provider on every call
 * rather than held.
 */
package app.api.sequencer;

import android.content.SharedPreferences;

import app.dependencies.AppPreferencesProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsStore {
    public final Function0<SharedPreferences> sharedPreferencesProvider;

    public SettingsStore(AppPreferencesProvider getSharedPreferences) {
        Intrinsics.checkNotNullParameter(getSharedPreferences, "getSharedPreferences");

        sharedPreferencesProvider = getSharedPreferences;

        // Every construction deletes the helloResponseJson entry, so a value stored under that key
        // does not survive the next time a SettingsStore is created.
        final String key0 = "helloResponseJson";
        final String keyToRemove = key0;
        remove(keyToRemove);
    }

    /**
     * Overwrites the value for the given key. A null value, or a value that
     * serializes to null, leaves the stored value unchanged.
     */
    public final <T> void store(String key, T value, Function1<? super T, String> serialize) {
        final SharedPreferences sharedPreferences = this.sharedPreferencesProvider.invoke();
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        if (value != null) {
            final T t = value;
            // serialize is called only for a non-null value.
            final String newValue = serialize.invoke(t);
            if (newValue != null) {
                editor.putString(key, newValue);
            }
        }
        // apply() updates the in-memory preferences at once and writes to disk asynchronously; it
        // runs even when nothing was put.
        editor.apply();
    }

    public final void remove(String ... keys) {
        SharedPreferences sharedPreferences = sharedPreferencesProvider.invoke();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // An empty keys array still opens and applies an empty edit.
        for(String key: keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public final <T> T load(String key, Function1<? super String, ? extends T> deserialize) {
        T ret;
        SharedPreferences sharedPreferences = sharedPreferencesProvider.invoke();
        String string = sharedPreferences.getString(key, null);
        // A missing key returns null without calling deserialize.
        if (string != null) {
            ret = deserialize.invoke(string);
        } else {
            ret = null;
        }
        return ret;
    }
}
