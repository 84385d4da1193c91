/*
 * Zero-argument function whose shared INSTANCE returns the app-level SharedPreferences from
 * AppPreferences on each call, throwing NullPointerException rather than returning null when there
 * are none.
 */
package app.dependencies;

import android.content.SharedPreferences;
import app.preferences.AppPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppPreferencesProvider extends Lambda implements Function0 {
	public static final AppPreferencesProvider INSTANCE = new AppPreferencesProvider(0);

	public AppPreferencesProvider(int arity) {
      	super(arity);
	}

	@Override
	public final Object invoke() {
        SharedPreferences preferences = AppPreferences.getAppPreferences();
      	Intrinsics.checkNotNullExpressionValue(preferences, "getAppPreferences(...)");
		return preferences;
	}
}
