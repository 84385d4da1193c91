/*
 * Action that asks the WebView cookie manager to remove session cookies. Through FlushCallback, it
 * then flushes the store and resumes the given continuation. invoke itself returns at once, and
 * resumption happens later in the callback.
 */
package app.cookies;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemoveSessionCookiesAction extends Lambda<Unit> implements Function0<Unit> {

    public final Continuation<Unit> continuation;

    public RemoveSessionCookiesAction(SafeContinuation continuation) {
        super(0);
        this.continuation = continuation;
    }

    @Override
    public Unit invoke() {
        WebViewCookieJar.INSTANCE.getWebViewCookieManager()
            .removeSessionCookies(new FlushCallback<>(continuation));

        return Unit.INSTANCE;
    }
}
