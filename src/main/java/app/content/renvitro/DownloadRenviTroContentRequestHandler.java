/*
 * Handles download requests by handing each one to an injected predicate and turning its Boolean
 * answer into a response.
 */
package app.content.renvitro;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;

import kotlin.jvm.functions.Function1;

import timber.log.Timber;

import util.CollectionsUtil;

public final class DownloadRenviTroContentRequestHandler implements ContentRequestHandler {
    /**
     * Called once for every handled request; nothing caches its answer.
     */
    public final Function1<ContentRequest, Boolean> predicate;

    static {
        kotlin.text.StringsKt.take("DownloadRenviTroContentRequestHandler", 23);
    }

    /**
     * @param predicate any one argument function returning true when successful.
     */
    public DownloadRenviTroContentRequestHandler(Function1<ContentRequest, Boolean> predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        boolean result = contentRequest.renviTro.isDownload();
        Timber.d("canHandleContentRequest: " + result);
        return result;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        Timber.d("handleContentRequest: " + contentRequest);
        // True gives Handled and false gives Failed carrying the request; a null Boolean from the
        // predicate would throw NullPointerException at booleanValue. The predicate runs
        // synchronously on the caller's thread.
        return predicate.invoke(contentRequest).booleanValue()
                ? ContentResponse.Handled.INSTANCE
                : new ContentResponse.Failed(contentRequest);
    }
}
