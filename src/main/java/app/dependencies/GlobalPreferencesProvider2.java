/*
 * Supplies the global SharedPreferences through a shared stateless instance, failing fast if
 * AppPreferences returns null.
 */
package app.dependencies;

import android.content.SharedPreferences;
import app.preferences.AppPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GlobalPreferencesProvider2 extends Lambda implements Function0 {
    /**
     * Arity 0 passed to Lambda matches Function0; one instance serves every caller since it holds
     * no state.
     */
    public static final GlobalPreferencesProvider2 INSTANCE = new GlobalPreferencesProvider2(0);

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SharedPreferences sharedPreferencesGlobalPreferences = AppPreferences.getGlobalPreferences();
        // A null result throws with the call's name as its message instead of reaching callers.
        Intrinsics.checkNotNullExpressionValue(sharedPreferencesGlobalPreferences, "getGlobalPreferences(...)");
        return sharedPreferencesGlobalPreferences;
    }

    public GlobalPreferencesProvider2(int i) {
        super(i);
    }
}
