/*
 * Logs at debug level under the handler's runtime class name, so each subclass gets its own tag;
 * the request prints through its toString.
 */
package collections;

import app.content.ContentRequest;

import timber.log.Timber;

/**
 * The line a content-request handler logs when it takes a request, tagged with the handler's
 * class name.
 */
public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    public static void logHandle(Object handler, ContentRequest contentRequest) {
        Timber.tag(handler.getClass().getSimpleName()).d("handleContentRequest: %s", contentRequest);
    }
}
