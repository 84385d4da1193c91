/*
 * Gives static access to the app's SharedPreferences files and a few stored values, all reached
 * through the application context, which must be set before any call. The app and secure
 * preferences and the root server are read once and then served from static fields; init fills
 * those fields in that order. Values are written with putString, and getString returns the new
 * value at once. Several methods are aliases. The three name getters return the package name.
 * getPreferences and getSharedPreferences return the app preferences, and sharedPreferences
 * returns the secure ones. The last app URL is the root server.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.preference.PreferenceManager;
import android.webkit.WebSettings;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Process-wide access to the app's stored preferences, all under the application's package name:
 * the global preferences ("prefix.GlobalPrefs": migration flag, logout tokens, cookies), the app
 * preferences (the package's default preferences: root server, last app URL, settings), the secure
 * preferences ("prefix.SecurePrefs": encrypted login tokens) and one file per site
 * ("prefix.Site.siteId"), whose ids are listed under "SiteIdsList" so a reset can clear them all.
 * Reads are cached in static fields; ClearAppConfig drops cache1..cache4 on an app switch.
 */
public final class AppPreferences {

    /** The application context; KurogoApplication.onCreate sets it before any preference is read. */
    public static volatile Context context;

    /** The base URL of the current site, as Site.setBaseUrl last set it. */
    public static volatile String currentBaseUrl;

    /** Cached JSON object of the stored site ids ("SiteIdsList"), keyed by site id. */
    public static volatile String siteIdsJson;

    /** Cached app preferences. */
    public static volatile SharedPreferences cache1;

    /** Cached secure preferences. */
    public static volatile SharedPreferences cache2;

    /** Cached root server ("LastRootServer"). */
    public static volatile String cache3;

    /** Cached last app URL ("LastAppUrl"); the app URL is kept as the root server (cache3). */
    public static volatile String cache4;

    private AppPreferences() {
    }

    public static String getPrefsPrefix() {
        return context.getPackageName();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    /** The application id, which also prefixes the FileProvider authority. */
    public static String getAppId() {
        return context.getPackageName();
    }

    public static String appId() {
        return getAppId();
    }

    /** The application's manifest meta-data, or null when the package has none. */
    public static Bundle getConfig() {
        try {
            // The GET_META_DATA flag makes the returned ApplicationInfo carry its metaData bundle.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static SharedPreferences getGlobalPreferences() {
        // Not cached here: each call asks the context again for the same named file.
        return context.getSharedPreferences(getPrefsPrefix() + ".GlobalPrefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getAppPreferences() {
        SharedPreferences preferences = cache1;
        // Filled on first use and kept until ClearAppConfig drops it; the next call then fetches
        // it again.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            cache1 = preferences;
        }
        return preferences;
    }

    public static SharedPreferences getPreferences() {
        return getAppPreferences();
    }

    public static SharedPreferences getSharedPreferences() {
        return getAppPreferences();
    }

    public static SharedPreferences getSecurePreferences() {
        SharedPreferences preferences = cache2;
        if (preferences == null) {
            preferences = context.getSharedPreferences(getPrefsPrefix() + ".SecurePrefs", Context.MODE_PRIVATE);
            cache2 = preferences;
        }
        return preferences;
    }

    public static SharedPreferences sharedPreferences() {
        return getSecurePreferences();
    }

    /**
     * Null when no site id is known. The id is added to "SiteIdsList" the first time its
     * preferences are asked for.
     */
    public static SharedPreferences getSitePreferences(String siteId) {
        if (siteId == null) {
            return null;
        }
        // The list is read from storage only once, and later calls work on the cached string.
        // Example: stored {"a":true} with siteId "b" gives {"a":true,"b":true}, which is cached
        // and saved. Asking for "a" again writes nothing.
        if (siteIdsJson == null) {
            siteIdsJson = getString("SiteIdsList", null);
        }
        try {
            JSONObject siteList = siteIdsJson != null ? new JSONObject(siteIdsJson) : new JSONObject();
            if (!siteList.has(siteId)) {
                siteList.put(siteId, true);
                siteIdsJson = siteList.toString();
                putString("SiteIdsList", siteIdsJson);
            }
        } catch (Exception e) {
            // Unreadable list JSON is logged and left as it is, and the site's file is still
            // returned.
            Timber.e("getSitePreferences: site list not saved: %s", e.toString());
        }
        return context.getSharedPreferences(getPrefsPrefix() + ".Site." + siteId, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getAppPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a following getString sees the value without waiting for disk.
        getAppPreferences().edit().putString(key, value).apply();
        Timber.d("Saved to persistent app storage: | Key: %s | Value: %s", key, value);
    }

    public static void save(String key, String value) {
        putString(key, value);
    }

    /** Loads the cached values from storage. */
    public static void init() {
        getAppPreferences();
        getSecurePreferences();
        getRootServer();
        getLastAppUrl();
    }

    public static String getRootServer() {
        if (cache3 == null) {
            // A stored null leaves the field null, so each call reads storage again until a root
            // server is set.
            cache3 = getString("LastRootServer", null);
        }
        return cache3;
    }

    public static void setRootServer(String rootServer) {
        // The field changes first, so getRootServer returns the new value even before the write
        // reaches disk.
        cache3 = rootServer;
        putString("LastRootServer", rootServer);
    }

    /**
     * The hello's app URL is the root server ("LastRootServer"), which the URL model's app-URL
     * supplier (ba.LocationUpdate) and the start (KurogoApplication) read.
     */
    public static String getLastAppUrl() {
        return getRootServer();
    }

    public static void setLastAppUrl(String lastAppUrl) {
        setRootServer(lastAppUrl);
    }

    /** This app's sites serve the site-config API (ApiSequencer requests it for every site). */
    public static boolean usesSiteConfigApi() {
        return true;
    }

    /** Keeps the new base URL, which is the origin whose cookies are kept on a cookie sync. */
    public static void onBaseUrlChanged(String baseUrl) {
        // This only stores the value and does not change currentBaseUrl. getCookieSyncUrl prefers
        // currentBaseUrl whenever it is set.
        putString("CookieSyncUrl", baseUrl);
    }

    public static String getCookieSyncUrl() {
        return currentBaseUrl != null ? currentBaseUrl : getString("CookieSyncUrl", null);
    }

    /** The WebView's default user agent. */
    public static String getUserAgent() {
        return WebSettings.getDefaultUserAgent(context);
    }
}
