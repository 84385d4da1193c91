/*
 * Starts a web content download for a URL as a suspend function of one argument. Calling invoke
 * makes a fresh copy holding the URL and runs its body, which builds a StartDownloadJob on the
 * ContentDownloader taken from webContentDownloader and launches it on that downloader's own
 * scope. The body never suspends and returns Unit as soon as the job is launched, so the caller
 * does not wait for the download.
 */
package app.dependencies;

import app.content.ContentDownloader;
import app.content.StartDownloadJob;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/* compiled from: EntryPointDependenciesImpl.kt */
@DebugMetadata(c = "welbemex.kurogo.dependencies.EntryPointDependenciesImpl$webContentViewModelCreator$2$3", f = "EntryPointDependenciesImpl.kt", l = {}, m = "invokeSuspend")
public final class WebContentDownloadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Carries the URL from create to invokeSuspend; it is set only on the copy that create
    // returns.
    public Object L$0;
    public final EntryPointDependencies dependencies;

    public WebContentDownloadLambda(EntryPointDependencies entryPointDependencies, Continuation<? super WebContentDownloadLambda> continuation) {
        super(2, (Continuation) continuation);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        WebContentDownloadLambda webContentDownloadLambda = new WebContentDownloadLambda(this.dependencies, (Continuation) continuation);
        webContentDownloadLambda.L$0 = obj;
        return (Continuation<Unit>) (Continuation) webContentDownloadLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The cast to String rejects a non-String argument before the copy is made; Unit is passed
        // as the initial result, which throwOnFailure accepts.
        return ((WebContentDownloadLambda) (Object) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown before any download starts.
        ResultKt.throwOnFailure(obj);
        String downloadUrl = (String) this.L$0;
        ContentDownloader contentDownloader = (ContentDownloader) this.dependencies.webContentDownloader.getValue();
        contentDownloader.getClass();
        Intrinsics.checkNotNullParameter(downloadUrl, "downloadUrl");
        StartDownloadJob startDownloadJob = new StartDownloadJob(contentDownloader, downloadUrl);
        // launch returns without waiting, so download errors arise in the downloader's scope
        // rather than here.
        kotlinx.coroutines.BuildersKt.launch(contentDownloader.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, startDownloadJob::invoke);
        return Unit.INSTANCE;
    }
}
