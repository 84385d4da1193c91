/*
 * Empties the shared HTTP cache, raises the pending-refresh flag, and then runs the caller's
 * callback.
 */
package app.pagerefresh;

import android.content.Context;
import java.io.IOException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.Cache;
import state.RefreshFlags;
import timber.log.Timber;

/**
 * A full page refresh after the site's deployment changed: every cached page is dropped, so the
 * next load of each page comes from the network, and the refresh is marked pending until the next
 * page response arrives.
 */
public final class PageRefresh {

    /**
     * onDone, when not null, runs after the cache is emptied.
     */
    public static void refresh(Context context, Function0<Unit> onDone) {
        // The flag is set before eviction and whatever eviction does. A null or closed cache, or a
        // failed evictAll, still leaves the refresh pending and still runs onDone.
        RefreshFlags.pending = true;

        Cache cache = HttpClientHolder.cache;
        if (cache != null && !cache.isClosed()) {
            try {
                cache.evictAll();
            } catch (IOException e) {
                Timber.e(e, "Error emptying the HTTP cache");
            }
        }

        if (onDone != null) {
            onDone.invoke();
        }
    }
}
