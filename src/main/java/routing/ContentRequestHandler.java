/*
 * Contract for handlers that say whether they accept a request, then answer it.
 */
package routing;

import app.content.ContentRequest;

import app.content.response.ContentResponse;

public interface ContentRequestHandler {
    boolean canHandle(ContentRequest contentRequest);

    ContentResponse handle(ContentRequest contentRequest);
}
