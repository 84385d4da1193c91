/*
 * Starts downloads for content requests by launching a StartDownloadJob on the injected coroutine
 * scope. The constructor keeps the download manager facade, the result handler and the snackbar
 * helper, all null-checked, so they are available to later work.
 */
package app.content;

import android.content.Context;
import coroutines.CoroutineScopeProvider;
import app.download.DownloadManagerFacade;
import download.DownloadResultHandler;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import snackbar.TransientMessageHelper;

public final class ContentDownloader {
    public final Context appContext;
    public final CoroutineScope scope;
    public final TransientMessageHelper snackbarHelper;

    public final DownloadManagerFacade downloadManager;

    public final DownloadResultHandler downloadResultHandler;

    public ContentDownloader(Context context, CoroutineScopeProvider coroutineScope, DownloadManagerFacade downloadManagerFacade, DownloadResultHandler downloadResultHandler, TransientMessageHelper snackbarHelper) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(downloadManagerFacade, "downloadManagerFacade");
        Intrinsics.checkNotNullParameter(downloadResultHandler, "downloadResultHandler");
        Intrinsics.checkNotNullParameter(snackbarHelper, "snackbarHelper");
        this.scope = coroutineScope;
        this.downloadManager = downloadManagerFacade;
        this.downloadResultHandler = downloadResultHandler;
        this.snackbarHelper = snackbarHelper;
        // Keeping the application context instead of the passed one means no shorter-lived context
        // is retained. The check that follows throws if the platform returns null.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.appContext = applicationContext;
    }

    /**
     * Returns false, and launches nothing, when the request has no URL. Returns true as soon as a
     * job is launched. True does not mean the download succeeded.
     */
    public final boolean startDownload(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        String requestUrl = contentRequest.httpParams.requestUrl;
        if (requestUrl == null) {
            return false;
        }
        // The job runs in the scope's own context with default start. Any failure inside it is not
        // reflected in this method's return value.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartDownloadJob(this, requestUrl)::invoke);
        return true;
    }
}
