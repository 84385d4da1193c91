/*
 * Hands a URL to ExternalBrowserLauncher.open inside a coroutine launched on the bound
 * ContentLoader's scope.
 */
package app.dependencies;

import app.content.ContentLoader;
import app.content.ExternalBrowserLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadUrlHandler extends FunctionReferenceImpl implements Function1 {
    public DownloadUrlHandler(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String url = (String) obj;
        Intrinsics.checkNotNullParameter(url, "p0");
        ContentLoader contentLoader = (ContentLoader) this.receiver;
        contentLoader.getClass();
        // The launch does not wait, so invoke returns Unit at once; a new ExternalBrowserLauncher
        // is built per URL, and failures inside the coroutine surface in the loader's scope, not
        // here.
        kotlinx.coroutines.BuildersKt.launch(contentLoader.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new ExternalBrowserLauncher(contentLoader).open(url, continuation));
        return Unit.INSTANCE;
    }
}
