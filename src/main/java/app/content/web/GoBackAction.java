package app.content.web;

import android.webkit.WebView;

import f9.k_2;

/**
 * Goes back one history entry on the WebView; meant to run on the UI thread.
 */
public final class GoBackAction extends f9.l_2 implements e9.l_2<WebView, u8.j_2> {
    public static final GoBackAction INSTANCE = new GoBackAction(1);

    public GoBackAction(int i) {
        super(i);
    }

    @Override // e9.l_2
    public final u8.j_2 invoke(WebView runOnUiThread) {
        k_2.e(runOnUiThread, "$this$runOnUiThread");
        runOnUiThread.goBack();
        return u8.j_2.a;
    }
}
