package app.urlscheme;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import kotlin.text.StringsKt;

/**
 * Accepts data-scheme requests but never acts on them: handle always answers Pass, so the request
 * goes on to whatever would process it next.
 */
public final class DataUrlSchemeContentRequestHandler implements ContentRequestHandler {

    static {
        StringsKt.take("DataUrlSchemeContentRequestHandler", 23);
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        boolean canHandle = Intrinsics.areEqual(contentRequest.renviTro.getScheme(), "data");
        Timber.d("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        Timber.d("handleContentRequest: " + contentRequest);
        // Pass rather than Handled, so claiming the request does not consume it.
        return ContentResponse.PassThrough.INSTANCE;
    }
}
