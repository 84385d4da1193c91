/*
 * Adapts ContentDownloader.startDownload into a Function1 over ContentRequest that always returns
 * Unit, whatever startDownload itself yields.
 */
package app.dependencies;

import app.content.ContentDownloader;
import app.content.ContentRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.AdaptedFunctionReference;
import kotlin.jvm.internal.Intrinsics;

public final class ContentRequestShowRef extends AdaptedFunctionReference implements Function1 {
    public ContentRequestShowRef(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ContentRequest contentRequest = (ContentRequest) obj;
        // A null request throws before the downloader is reached; the bound receiver must be a
        // ContentDownloader.
        Intrinsics.checkNotNullParameter(contentRequest, "p0");
        ((ContentDownloader) this.receiver).startDownload(contentRequest);
        return Unit.INSTANCE;
    }
}
