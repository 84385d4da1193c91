/*
 * Coroutine body that ends the loading state once a page result is in. When the captured PageData
 * is non-null it sets the view model's isLoading to false; a null result leaves isLoading
 * untouched. create builds a fresh instance carrying the same page and view model, and invoke runs
 * that fresh instance with Unit as its input, so each launch starts from its own object.
 */
package app.webviewmodel;

import app.content.web.PageData;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "welbemex.kurogo.content.viewmodel.WebViewViewModel$1$1$1", f = "WebViewViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadingResetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PageData $result;
    public final WebViewViewModel this$0;

    public LoadingResetCoroutine(PageData pageData, WebViewViewModel webViewViewModel, kotlin.coroutines.Continuation<? super LoadingResetCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$result = pageData;
        this.this$0 = webViewViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new LoadingResetCoroutine(this.$result, this.this$0, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadingResetCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the input is a failed Kotlin Result, its exception is rethrown here before isLoading
        // is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.$result != null) {
            this.this$0.isLoading().setValue(Boolean.FALSE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
