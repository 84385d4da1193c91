/*
 * Zero-argument function with the same behaviour as AppPreferencesProvider: its shared INSTANCE
 * fetches the app SharedPreferences on every call and fails with NullPointerException on null.
 */
package app.dependencies;

import android.content.SharedPreferences;
import app.preferences.AppPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppPreferencesSource extends Lambda implements Function0 {
	public static final AppPreferencesSource INSTANCE = new AppPreferencesSource(0);

	public AppPreferencesSource(int arity) {
      	super(arity);
	}

	@Override
	public final Object invoke() {
        // Nothing is cached. TimestampedFactory hands INSTANCE to each location repository it
        // builds.
        SharedPreferences preferences = AppPreferences.getAppPreferences();
      	Intrinsics.checkNotNullExpressionValue(preferences, "getAppPreferences(...)");
		return preferences;
	}
}
