/*
 * A composite handler that delegates a request to the first handler in its list that accepts it.
 * canHandle and handle both go through findHandler, so list order sets priority when several
 * handlers match.
 */
package routing;

import app.content.ContentRequest;

import errors.HandlerErrors;

import java.util.Iterator;
import java.util.List;

import app.content.response.ContentResponse;

public final class ChainHandler implements ContentRequestHandler {
    public final List<ContentRequestHandler> handlers;

    public ChainHandler(List<? extends ContentRequestHandler> list) {
        // The caller's list is kept as is, so later changes to it change routing.
        this.handlers = (List<ContentRequestHandler>) list;
    }

    /**
     * Returns null when the list is empty or no handler accepts the request.
     */
    public final ContentRequestHandler findHandler(ContentRequest contentRequest) {
        Iterator<ContentRequestHandler> iterator = this.handlers.iterator();
        while (iterator.hasNext()) {
            ContentRequestHandler next = iterator.next();
            if (next.canHandle(contentRequest)) {
                return next;
            }
        }
        return null;
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        return findHandler(contentRequest) != null;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        ContentResponse contentResponseHandle;
        ContentRequestHandler contentRequestHandlerFindHandler = findHandler(contentRequest);
        // A match that still returns a null response is treated the same as no match.
        if (contentRequestHandlerFindHandler != null && (contentResponseHandle = contentRequestHandlerFindHandler.handle(contentRequest)) != null) {
            return contentResponseHandle;
        }
        HandlerErrors.throwCannotHandle(this, contentRequest);
        // If throwCannotHandle returns normally, this raises a NullPointerException, so handle
        // never returns null.
        throw null;
    }
}
