package app.webviewmodel;

import activity.ActivityLifecycleMonitor;
import activity.ActivityResult;
import app.dependencies.DownloadUrlHandler;
import app.dependencies.WebContentDownloadLambda;
import app.dependencies.WebContentViewModelFactory;
import app.loader.LoadEvent;
import app.loader.Loader;
import app.pagerefresh.PageRefreshOptions;
import app.pagerefresh.UpdatedContentMessageRequest;
import app.resources.ResourceProvider;
import site.theme.SiteTheme;
import snackbar.TransientMessageHelper;

/**
 * Holds what a web view model needs: a coroutine scope, resources, lifecycle and activity-result
 * streams, message helpers, theme and refresh streams, and the callbacks for URL handling and
 * loading.
 */
public final class WebViewDependencies {
    public final n9.e0_2 coroutineScope;
    public final ResourceProvider resourceProvider;
    public final ActivityLifecycleMonitor activityLifecycleMonitor;
    public final q9.f_2<ActivityResult> activityResult;
    public final TransientMessageHelper transientMessageHelper;
    public final q9.f_2<SiteTheme> siteTheme;
    public final q9.f_2<PageRefreshOptions> cachedPageUpdates;
    public final q9.f_2<UpdatedContentMessageRequest> updatedContentMessageRequests;
    public final e9.l_2<String, u8.j_2> urlHandler;
    public final e9.p_2<n9.e0_2, e9.l_2<? super LoadEvent, u8.j_2>, Loader> urlLoader;
    public final e9.p_2<String, x8.d_2<? super u8.j_2>, Object> pageLoader;

    /**
     * Only the first eight arguments are null-checked. The three callback arguments are stored
     * without a check.
     */
    public WebViewDependencies(n9.e1_2 coroutineScope, ResourceProvider resourceProvider, ActivityLifecycleMonitor activityLifecycleMonitor, q9.y0_2 activityResult, TransientMessageHelper transientMessageHelper, q9.f_2 siteTheme, q9.y0_2 cachedPageUpdates, q9.y0_2 updatedContentMessageRequests, DownloadUrlHandler urlHandler, WebContentDownloadLambda urlLoader, WebContentViewModelFactory pageLoader) {
        f9.k_2.e(coroutineScope, "coroutineScope");
        f9.k_2.e(resourceProvider, "resourceProvider");
        f9.k_2.e(activityLifecycleMonitor, "activityLifecycleMonitor");
        f9.k_2.e(activityResult, "activityResult");
        f9.k_2.e(transientMessageHelper, "transientMessageHelper");
        f9.k_2.e(siteTheme, "siteTheme");
        f9.k_2.e(cachedPageUpdates, "cachedPageUpdates");
        f9.k_2.e(updatedContentMessageRequests, "updatedContentMessageRequests");
        this.coroutineScope = coroutineScope;
        this.resourceProvider = resourceProvider;
        this.activityLifecycleMonitor = activityLifecycleMonitor;
        this.activityResult = activityResult;
        this.transientMessageHelper = transientMessageHelper;
        this.siteTheme = siteTheme;
        this.cachedPageUpdates = cachedPageUpdates;
        this.updatedContentMessageRequests = updatedContentMessageRequests;
        this.urlHandler = urlHandler;
        // This double cast is unchecked. A mismatch in the callable's parameter types shows up
        // only when it is invoked, not here.
        this.urlLoader = (e9.p_2<n9.e0_2, e9.l_2<? super LoadEvent, u8.j_2>, Loader>) (e9.p_2) urlLoader;
        this.pageLoader = pageLoader;
    }
}
