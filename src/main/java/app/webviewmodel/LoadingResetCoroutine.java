package app.webviewmodel;

import app.content.web.PageData;

/**
 * Runs once a page result arrives. It clears the loading flag only when a page was actually
 * produced.
 */
@z8.e_2(c = "welbemex.kurogo.content.viewmodel.WebViewViewModel$1$1$1", f = "WebViewViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadingResetCoroutine extends z8.h_2 implements e9.p_2 {
    public final PageData $result;
    public final WebViewViewModel this$0;

    public LoadingResetCoroutine(PageData pageData, WebViewViewModel webViewViewModel, x8.d_2<? super LoadingResetCoroutine> continuation) {
        super(2, (x8.d_2) continuation);
        this.$result = pageData;
        this.this$0 = webViewViewModel;
    }

    @Override
    public final x8.d_2<u8.j_2> create(Object obj, x8.d_2<?> continuation) {
        return (x8.d_2<u8.j_2>) (x8.d_2) new LoadingResetCoroutine(this.$result, this.this$0, (x8.d_2) continuation);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((LoadingResetCoroutine) create((n9.e0_2) obj, (x8.d_2) obj2)).invokeSuspend(u8.j_2.a);
    }

    // This coroutine never suspends, so it runs straight through. A null result leaves the loading
    // flag unchanged.
    @Override
    public final Object invokeSuspend(Object obj) {
        y8.a_2 coroutineSingletons = y8.a_2.COROUTINE_SUSPENDED;
        u8.f_2.b(obj);
        // A null result leaves the spinner in its current state, so a failed load does not hide it
        // here.
        if (this.$result != null) {
            this.this$0.isLoading.k(Boolean.FALSE);
        }
        return u8.j_2.a;
    }
}
