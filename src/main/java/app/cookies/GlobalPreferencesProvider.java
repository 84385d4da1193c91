/*
 * Zero-argument function that returns the app's global SharedPreferences from AppPreferences; the
 * not-null check throws if that is null. CookieItemRepository calls it on load and on every
 * persist, so each read and write uses the current preferences object.
 */
package app.cookies;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.preferences.AppPreferences;

public final class GlobalPreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final GlobalPreferencesProvider INSTANCE = new GlobalPreferencesProvider(0);

    public GlobalPreferencesProvider(int arity) { super(arity); }

    @Override
    public SharedPreferences invoke() {
        SharedPreferences preferences = AppPreferences.getGlobalPreferences();
        Intrinsics.checkNotNullExpressionValue(preferences, "getGlobalPreferences(...)");
        return preferences;
    }
}
