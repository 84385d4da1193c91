/*
 * Is a zero-argument function that returns new AppSettings on each call. Every call builds a new
 * RequestDispatcher over the same dependencies and scope and applies it to the same web view
 * model, so no host is shared between page loads.
 */
package app.webviewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import webbridge.AppSettings;

/**
 * The web view client's settings provider: each request a page starts carries a web bridge host
 * for that page, built as RequestDispatcher builds it.
 */
public final class PageLoadCallback extends Lambda<AppSettings> implements Function0<AppSettings> {
    public final WebViewDependencies dependencies;
    public final CoroutineScope coroutineScope;
    public final WebViewViewModel webViewModel;

    public PageLoadCallback(WebViewDependencies dependencies, CoroutineScope coroutineScope, WebViewViewModel webViewModel) {
        super(0);
        this.dependencies = dependencies;
        this.coroutineScope = coroutineScope;
        this.webViewModel = webViewModel;
    }

    @Override
    public final AppSettings invoke() {
        return new RequestDispatcher(dependencies, coroutineScope).invoke(webViewModel);
    }
}
