/*
 * Refers statically to AppPreferences.getGlobalPreferences as a zero-argument function with no
 * bound receiver.
 */
package app.dependencies;

import app.preferences.AppPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class GlobalPreferencesRef extends FunctionReferenceImpl implements Function0 {
    public static final GlobalPreferencesRef INSTANCE = new GlobalPreferencesRef(0, AppPreferences.class, "getGlobalPreferences", "getGlobalPreferences()Landroid/content/SharedPreferences;", 0);

    public GlobalPreferencesRef(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Unlike GlobalPreferencesProvider2, the result is returned without a null check, so a
        // null reaches the caller.
        return AppPreferences.getGlobalPreferences();
    }
}
