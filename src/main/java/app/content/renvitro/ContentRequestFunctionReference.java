/*
 * Binds ContentDownloader.startDownload to one downloader as a one-argument Kotlin function.
 */
package app.content.renvitro;

import app.content.ContentDownloader;
import app.content.ContentRequest;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ContentRequestFunctionReference extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object o) {
        ContentRequest contentRequest = (ContentRequest) o;
        // The receiver is the downloader given at construction; an argument that is not a
        // ContentRequest fails the cast before any download starts.
        return ((ContentDownloader) receiver).startDownload(contentRequest);
    }

    public ContentRequestFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
