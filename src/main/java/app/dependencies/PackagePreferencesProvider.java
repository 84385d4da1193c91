/*
 * Zero-argument function, bound to the app, that opens the SharedPreferences file named after the
 * package plus "_preferences" in mode 0, private to the app. For a package named a.b the file is
 * a.b_preferences, the same name Android uses for default preferences.
 */
package app.dependencies;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PackagePreferencesProvider extends Lambda implements Function0 {
	public final EntryPointDependencies app;

	public PackagePreferencesProvider(EntryPointDependencies app) {
      	super(0);
		this.app = app;
	}

	@Override
	public final Object invoke() {
        Context context = this.app.appContext;
      	SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
      	Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
		return sharedPreferences;
	}
}
