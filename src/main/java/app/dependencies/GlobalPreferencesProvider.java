/*
 * Static function reference to AppPreferences.getGlobalPreferences. invoke calls it on each use
 * and returns the result without a null check, unlike the app preferences providers.
 */
package app.dependencies;

import app.preferences.AppPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class GlobalPreferencesProvider extends FunctionReferenceImpl implements Function0 {
	/**
	 * Unbound reference: only the owner class, name and signature are given, with no receiver.
	 */
	public static final GlobalPreferencesProvider INSTANCE = new GlobalPreferencesProvider(0, AppPreferences.class, "getGlobalPreferences", "getGlobalPreferences()Landroid/content/SharedPreferences;", 0);

	public GlobalPreferencesProvider(int arity, Class owner, String name, String signature, int flags) {
      	super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object invoke() {
		return AppPreferences.getGlobalPreferences();
	}
}
