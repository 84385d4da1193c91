/*
 * Answers two Kotlin function types in one object. The no-argument invoke supplies the base URL.
 * The two-argument invoke runs on preference changes and clears the matching cached URL in
 * AppPreferences, so its next read goes back to storage.
 */
package ba;

import app.preferences.AppPreferences;
import app.site.Site;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Body 1: the site base URL supplier of the URL helper (Site's base URL, the app URL until a Site
 * has been built). Body 0: the callback of the app-preference observer, which drops the cached
 * root server and app URL of AppPreferences when their stored values change, so the next read
 * sees the stored one.
 */
// Raw types: the two interfaces share kotlin.Function, whose result type cannot differ in Java.
public final class LocationRequestConfig implements Function0, Function2 {
    public final int body;

    public LocationRequestConfig(int body) {
        this.body = body;
    }

    @Override
    public final String invoke() {
        String baseUrl = Site.baseUrl;
        // Until Site.baseUrl is set, the app URL from LocationUpdate(0) stands in: the saved root
        // server, else the manifest URL.
        return baseUrl != null ? baseUrl : new LocationUpdate(0).invoke();
    }

    @Override
    public final Unit invoke(Object preferences, Object key) {
        // The constant is the receiver, so a null key matches neither branch, and keys other than
        // these two clear nothing.
        if ("LastRootServer".equals(key)) {
            AppPreferences.cache3 = null;
        } else if ("LastAppUrl".equals(key)) {
            AppPreferences.cache4 = null;
        }
        // Function2 must return a value, so Unit stands for none.
        return Unit.INSTANCE;
    }
}
