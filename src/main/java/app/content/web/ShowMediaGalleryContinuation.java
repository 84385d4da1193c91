/*
 * Saved suspension state for ContentWebChromeClient.showMediaGallery. The L$ fields keep that
 * function's locals across a suspension, and result holds the value it resumes with.
 */
package app.content.web;

import android.webkit.ValueCallback;

@z8.e_2(c = "welbemex.kurogo.content.web.KurogoContentWebChromeClient", f = "KurogoContentWebChromeClient.kt", l = 283, m = "showMediaGallery")
public final class ShowMediaGalleryContinuation extends z8.c_2 {
    public ContentWebChromeClient L$0;
    public ValueCallback L$1;
    public int label;
    public Object result;
    public final ContentWebChromeClient this$0;

    public ShowMediaGalleryContinuation(ContentWebChromeClient contentWebChromeClient, x8.d_2<? super ShowMediaGalleryContinuation> continuation) {
        super((x8.d_2) continuation);
        this.this$0 = contentWebChromeClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks a resumption, so the function reuses this object and its
        // saved fields instead of the null arguments.
        this.label |= Integer.MIN_VALUE;
        return ContentWebChromeClient.showMediaGallery(this.this$0, null, null, this);
    }
}
