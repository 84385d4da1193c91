/*
 * Is a one-argument function from a page's view model to the AppSettings that
 * dependencies.pageLoader returns. It wraps the view model in a payload callback and hands that to
 * pageLoader together with its scope. The bridge can then report back without holding the view
 * model itself.
 */
package app.webviewmodel;

import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import webbridge.AppSettings;
import webbridge.JavaScriptCallbackPayload;

/**
 * Builds the web bridge host of a web page (WebViewDependencies.pageLoader) on the page's scope;
 * each JavaScript callback payload the bridge sends goes to the page's navigationEvents, which the
 * web view hands to the page's script.
 */
public final class RequestDispatcher extends Lambda<AppSettings> implements Function1<WebViewViewModel, AppSettings> {
    public final WebViewDependencies dependencies;
    public final CoroutineScope coroutineScope;

    public RequestDispatcher(WebViewDependencies dependencies, CoroutineScope coroutineScope) {
        super(1);
        this.dependencies = dependencies;
        this.coroutineScope = coroutineScope;
    }

    @Override
    public final AppSettings invoke(WebViewViewModel webViewModel) {
        Function1<JavaScriptCallbackPayload, Unit> onPayload = payload -> {
            // Bridge actions run on the main thread; a payload from elsewhere is posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                webViewModel.getNavigationEvents().setValue(payload);
            } else {
                // postValue queues the payload for the main thread, and if several are posted
                // before it runs, only the last reaches observers.
                webViewModel.getNavigationEvents().postValue(payload);
            }
            return Unit.INSTANCE;
        };
        return dependencies.pageLoader.invoke(coroutineScope, onPayload);
    }
}
