package app.content.web;

import android.webkit.WebView;

import f9.k_2;

/**
 * Reload that first clears the cache so content is fetched fresh.
 */
public final class ReloadAction extends f9.l_2 implements e9.l_2<WebView, u8.j_2> {
    public static final ReloadAction INSTANCE = new ReloadAction(1);

    public ReloadAction(int i) {
        super(i);
    }

    @Override // e9.l_2
    public final u8.j_2 invoke(WebView runOnUiThread) {
        k_2.e(runOnUiThread, "$this$runOnUiThread");
        // true also clears disk files, and the cache is shared by every WebView in the app.
        runOnUiThread.clearCache(true);
        runOnUiThread.reload();
        return u8.j_2.a;
    }
}
