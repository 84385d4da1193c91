/*
 * Saved suspension state for ContentWebChromeClient.showChooserForMediaOrCamera. The L$ fields
 * keep that function's locals across a suspension point, and result receives the value it resumes
 * with.
 */
package app.content.web;

import android.webkit.ValueCallback;

@z8.e_2(c = "welbemex.kurogo.content.web.KurogoContentWebChromeClient", f = "KurogoContentWebChromeClient.kt", l = 326, m = "showChooserForMediaOrCamera")
public final class ShowChooserContinuation extends z8.c_2 {
    public ContentWebChromeClient L$0;
    public ValueCallback L$1;
    public f9.v_2 L$2;
    public int label;
    public Object result;
    public final ContentWebChromeClient this$0;

    public ShowChooserContinuation(ContentWebChromeClient contentWebChromeClient, x8.d_2<? super ShowChooserContinuation> continuation) {
        super((x8.d_2) continuation);
        this.this$0 = contentWebChromeClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption. The function then reuses
        // this object and reads its arguments back from the saved fields, which is why null is
        // passed for them.
        this.label |= Integer.MIN_VALUE;
        return ContentWebChromeClient.showChooserForMediaOrCamera(this.this$0, null, null, this);
    }
}
