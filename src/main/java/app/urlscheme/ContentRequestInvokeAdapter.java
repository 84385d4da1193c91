/*
 * Adapts a one-argument function call to ContentDownloader.startDownload. The argument is cast to
 * ContentRequest and checked for null, reported under the name p0, then passed to the bound
 * receiver, whose result is returned. WebCalUrlSchemeContentRequestHandler receives an instance as
 * its requestHandler.
 */
package app.urlscheme;

import app.content.ContentDownloader;
import app.content.ContentRequest;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

/**
 * Function reference that forwards a content request to a [ContentDownloader].
 */
public final class ContentRequestInvokeAdapter extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object o) {
        ContentRequest contentRequest = (ContentRequest) o;
        Intrinsics.checkNotNullParameter(contentRequest, "p0");
        return ((ContentDownloader) receiver).startDownload(contentRequest);
    }

    public ContentRequestInvokeAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
