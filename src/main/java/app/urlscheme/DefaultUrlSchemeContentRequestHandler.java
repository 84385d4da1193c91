/*
 * Fallback handler that accepts every request and opens each request's display URL through
 * ExternalIntents.openUrl with the application context, answering Handled.
 */
package app.urlscheme;

import android.content.Context;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import app.helpers.ExternalIntents;
import kotlin.jvm.internal.Intrinsics;
import logging.Log2;
import kotlin.text.StringsKt;

/**
 * Catchall handler: every request is accepted and its URL is handed off to the OS.
 */
public final class DefaultUrlSchemeContentRequestHandler implements ContentRequestHandler {
    public final Context appContext;

    static {
        StringsKt.take("DefaultUrlSchemeContentRequestHandler", 23);
    }

    /**
     * Keeps the application context rather than the one passed in, so that this handler does not
     * hold an activity or another short-lived context for its whole lifetime.
     */
    public DefaultUrlSchemeContentRequestHandler(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        appContext = applicationContext;
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        Log2.debug("canHandleContentRequest: true");
        return true;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        // The display URL, not the original URL, is the one handed to the system.
        String href = contentRequest.renviTro.getDisplayUrl();
        ExternalIntents.openUrl(appContext, href);
        // Handled is returned as soon as openUrl returns; this method does not inspect what
        // openUrl did.
        return ContentResponse.Handled.INSTANCE;
    }
}
