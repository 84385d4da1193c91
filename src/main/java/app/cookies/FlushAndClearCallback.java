/*
 * WebView callback that runs once all cookies have been removed. It flushes the WebView store,
 * empties the repository's item set and saves that empty set.
 */
package app.cookies;

import android.webkit.ValueCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FlushAndClearCallback<T> implements ValueCallback {
    public final Continuation<Unit> continuation;

    @SuppressWarnings("unchecked")
    public FlushAndClearCallback(Continuation<? super Unit> continuation) { this.continuation = (Continuation<Unit>) continuation; }

    @Override
    public final void onReceiveValue(Object obj) {
        // Update file with all removed cookies
        WebViewCookieJar.INSTANCE.getWebViewCookieManager().flush();

        CookieItemRepository repository = WebViewCookieJar.repository;
        synchronized (repository) {
            repository.data.cookies.clear();
            repository.persist();
        }

        // Resumed last, so the waiting coroutine continues only after both stores are cleared.
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
