/*
 * Keeps the app's identity values read once from a Bundle, a launch id made once per instance, and
 * a provider for the package SharedPreferences, through which the session id is stored or cleared.
 */
package app.diagnostics;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

import app.dependencies.PackagePreferencesProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceMetadataRepository {
    public final String appId;
    public final String appVersionName;
    public final String buildId;
    public final Function0<SharedPreferences> preferences;
    public final String launchId;

    public DeviceMetadataRepository(PackagePreferencesProvider packagePreferencesProvider, Bundle bundle) {
        this.preferences = packagePreferencesProvider;
        // Each new repository instance gets a fresh random launch id.
        String uuid = UUID.randomUUID().toString();
        this.launchId = uuid;
        this.appVersionName = bundle.getString("AppVersionName");
        this.buildId = bundle.getString("BuildId");
        this.appId = bundle.getString("AppId");
    }

    public final void saveSessionId(String sessionId) {
        SharedPreferences.Editor edit = this.preferences.invoke().edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editor");
        // A null session id removes the key instead of storing null; apply() writes
        // asynchronously.
        if (sessionId == null) {
            edit.remove("session_id");
        } else {
            edit.putString("session_id", sessionId);
        }
        edit.apply();
    }
}
