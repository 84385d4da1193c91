/*
 * Bundles the collaborators a web view screen needs into one holder whose fields are all final.
 * These are a coroutine scope, resources, the activity lifecycle and activity result stream, a
 * transient message helper and the site theme. It also holds streams of cached page refresh
 * options and updated-content message requests, plus three function values for handling URLs,
 * downloading them and building a page's web bridge host. The constructor checks eight arguments
 * for null, then stores every argument in its field.
 */
package app.webviewmodel;

import activity.ActivityLifecycleMonitor;
import activity.ActivityResult;
import app.dependencies.DownloadUrlHandler;
import app.dependencies.WebContentDownloadLambda;
import app.dependencies.WebContentViewModelFactory;
import app.pagerefresh.PageRefreshOptions;
import app.pagerefresh.UpdatedContentMessageRequest;
import app.resources.ResourceProvider;
import site.theme.SiteTheme;
import snackbar.TransientMessageHelper;
import webbridge.AppSettings;
import webbridge.JavaScriptCallbackPayload;

public final class WebViewDependencies {
    /**
     * The constructor accepts only GlobalScope here, so coroutines launched in it are not
     * cancelled with any screen.
     */
    public final kotlinx.coroutines.CoroutineScope coroutineScope;
    public final ResourceProvider resourceProvider;
    public final ActivityLifecycleMonitor activityLifecycleMonitor;
    /**
     * Passed in as a MutableSharedFlow but kept as a plain Flow, so code using this field can only
     * collect from it.
     */
    public final kotlinx.coroutines.flow.Flow<ActivityResult> activityResult;
    public final TransientMessageHelper transientMessageHelper;
    public final kotlinx.coroutines.flow.Flow<SiteTheme> siteTheme;
    /**
     * The same narrowing as activityResult applies to this field and to
     * updatedContentMessageRequests.
     */
    public final kotlinx.coroutines.flow.Flow<PageRefreshOptions> cachedPageUpdates;
    public final kotlinx.coroutines.flow.Flow<UpdatedContentMessageRequest> updatedContentMessageRequests;
    /**
     * Receives a URL string; it is supplied as a DownloadUrlHandler and not checked for null.
     */
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> urlHandler;
    /**
     * Downloads a URL (suspend (String) -> Unit); a web page's download links go here.
     */
    public final kotlin.jvm.functions.Function2<String, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> urlLoader;
    /**
     * Builds a page's web bridge host from the page's scope and the receiver of its JavaScript
     * callback payloads.
     */
    public final kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.jvm.functions.Function1<? super JavaScriptCallbackPayload, kotlin.Unit>, ? extends AppSettings> pageLoader;

    public WebViewDependencies(kotlinx.coroutines.GlobalScope coroutineScope, ResourceProvider resourceProvider, ActivityLifecycleMonitor activityLifecycleMonitor, kotlinx.coroutines.flow.MutableSharedFlow activityResult, TransientMessageHelper transientMessageHelper, kotlinx.coroutines.flow.Flow siteTheme, kotlinx.coroutines.flow.MutableSharedFlow cachedPageUpdates, kotlinx.coroutines.flow.MutableSharedFlow updatedContentMessageRequests, DownloadUrlHandler urlHandler, WebContentDownloadLambda urlLoader, WebContentViewModelFactory pageLoader) {
        // Each check fails at once, naming the parameter, if a caller passes null, before any
        // field is set.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityLifecycleMonitor, "activityLifecycleMonitor");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityResult, "activityResult");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transientMessageHelper, "transientMessageHelper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(siteTheme, "siteTheme");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cachedPageUpdates, "cachedPageUpdates");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(updatedContentMessageRequests, "updatedContentMessageRequests");
        this.coroutineScope = coroutineScope;
        this.resourceProvider = resourceProvider;
        this.activityLifecycleMonitor = activityLifecycleMonitor;
        this.activityResult = activityResult;
        this.transientMessageHelper = transientMessageHelper;
        this.siteTheme = siteTheme;
        this.cachedPageUpdates = cachedPageUpdates;
        this.updatedContentMessageRequests = updatedContentMessageRequests;
        this.urlHandler = urlHandler;
        // Generic type arguments are erased, so at run time this cast only checks that the loader
        // is a Function2.
        this.urlLoader = (kotlin.jvm.functions.Function2<String, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) (kotlin.jvm.functions.Function2) urlLoader;
        this.pageLoader = pageLoader;
    }
}
