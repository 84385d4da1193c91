/*
 * WebView callback that ignores its value, flushes the WebView cookie store to disk and then
 * resumes the held continuation with Unit.
 */
package app.cookies;

import android.webkit.ValueCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FlushCallback<T> implements ValueCallback {
    public final Continuation<Unit> continuation;

    @SuppressWarnings("unchecked")
    public FlushCallback(Continuation<? super Unit> continuation) { this.continuation = (Continuation<Unit>) continuation; }

    @Override
    public final void onReceiveValue(Object obj) {
        // Persist the WebView cookie store
        WebViewCookieJar.INSTANCE.getWebViewCookieManager().flush();
        continuation.resumeWith(Unit.INSTANCE);
    }
}
