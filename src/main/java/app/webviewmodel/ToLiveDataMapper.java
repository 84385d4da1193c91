/*
 * Turns a ContentWebViewClient into LiveData over its pageDataFlow. Every call wraps the flow in a
 * new LiveData, and one shared instance is kept in instance.
 */
package app.webviewmodel;

import androidx.lifecycle.FlowLiveDataConversions;
import app.content.web.ContentWebViewClient;

public final class ToLiveDataMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ToLiveDataMapper instance = new ToLiveDataMapper(1);

    @Override
    public final Object invoke(Object obj) {
        return FlowLiveDataConversions.asLiveData(((ContentWebViewClient) obj).pageDataFlow);
    }

    public ToLiveDataMapper(int i) {
        super(i);
    }
}
