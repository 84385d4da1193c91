package app.webviewmodel;

import androidx.lifecycle.s_2;
import app.content.web.ContentWebViewClient;

/**
 * Turns a web view client's page-data flow into live data.
 */
public final class ToLiveDataMapper extends f9.l_2 implements e9.l_2 {
    public static final ToLiveDataMapper instance = new ToLiveDataMapper(1);

    @Override
    public final Object invoke(Object obj) {
        return s_2.b(((ContentWebViewClient) obj).pageDataFlow);
    }

    public ToLiveDataMapper(int i) {
        super(i);
    }
}
