/*
 * Holds a resource provider and an application context; no methods are defined here.
 */
package app.download;

import android.content.Context;

import app.resources.ResourceProvider;

public final class DownloadRequestFactory {
    public final ResourceProvider resourceProvider;
    public final Context appContext;

    public DownloadRequestFactory(Context aContext, ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
        // The application context is stored instead of the given one, so the field does not keep a
        // possibly shorter-lived caller context.
        Context applicationContext = aContext.getApplicationContext();
        this.appContext = applicationContext;
    }

}
