/*
 * Shuts down the shared HTTP client and cache held by HttpClientHolder, then runs the caller's
 * callback.
 */
package app.pagerefresh;

import android.content.Context;
import java.io.IOException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 * Releases the HTTP layer when the application terminates: the app client's calls are cancelled
 * and the shared cache is closed, which writes out its journal.
 */
public final class TerminationHandler {

    /**
     * onDone, when not null, runs after the cleanup.
     */
    public static void handle(Context context, Function0<Unit> onDone) {
        OkHttpClient client = HttpClientHolder.client;
        if (client != null) {
            // Calls are cancelled before the cache closes, so calls still in flight stop before
            // the cache they read and write is shut.
            client.dispatcher().cancelAll();
        }

        Cache cache = HttpClientHolder.cache;
        if (cache != null && !cache.isClosed()) {
            try {
                cache.close();
            } catch (IOException e) {
                // A failed close is only logged, and onDone still runs.
                Timber.e(e, "Error closing the HTTP cache");
            }
        }

        if (onDone != null) {
            onDone.invoke();
        }
    }
}
