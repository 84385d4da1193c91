/*
 * For each pipeline in a received PipelineState, turns its additional native request into a
 * ContentRequest, provided the request exists and has an absolute URL. The ContentRequest is added
 * to that pipeline's position through the initializer's pipeline factory, with true as the last
 * argument. Pipelines without such a request are skipped, and the lambda never suspends.
 */
package app.content;

import app.pagerefresh.HttpRequestParams;
import renvitro.NativeRequest;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.pipeline.ContentPipeline;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$11", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class TabsInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final ContentInitializer this$0;

    public TabsInitCoroutine(ContentInitializer contentInitializer, Continuation<? super TabsInitCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = contentInitializer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        TabsInitCoroutine tabsInitCoroutine = new TabsInitCoroutine(this.this$0, (Continuation) continuation2);
        tabsInitCoroutine.L$0 = obj;
        return (Continuation<Unit>) (Continuation) tabsInitCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TabsInitCoroutine) (Object) create((PipelineState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = 0;
        for (Object obj2 : ((PipelineState) this.L$0).pipelines) {
            int i2 = i + 1;
            ContentRequest contentRequest = null;
            // A negative index can only come from counter overflow, and that case throws. Normal
            // indices start at 0 and rise by one per pipeline.
            if (i >= 0) {
                NativeRequest nativeRequest = ((ContentPipeline) obj2).additionalRenviTro;
                if (nativeRequest != null) {
                    String url = nativeRequest.getAbsoluteUrlString();
                    // A null absolute URL leaves contentRequest null, so this pipeline is skipped
                    // below.
                    if (url != null) {
                        HttpRequestParams httpRequestParams = new HttpRequestParams(url, null, null, false, 30);
                        // A navigation parent equal to "none" selects PopStackManipulation. Any
                        // other value, including null, selects ReplaceStackManipulation.
                        ContentStackManipulation replaceStackManipulation = Intrinsics.areEqual(nativeRequest.getNavigationParent(), "none") ? ContentStackManipulation.PopStackManipulation.INSTANCE : ContentStackManipulation.ReplaceStackManipulation.INSTANCE;
                        contentRequest = new ContentRequest(nativeRequest, httpRequestParams, replaceStackManipulation);
                    }
                }
                if (contentRequest != null) {
                    // i is the pipeline's position in the list, so the request from pipeline k
                    // goes to index k; for example, the third pipeline's request is added at index
                    // 2.
                    this.this$0.pipelineFactory.addContentRequestToPipeline(i, contentRequest, true);
                }
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
