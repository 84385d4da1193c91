package app.pagerefresh;

import com.squareup.picasso.Picasso;

/**
 * Builds the app's Picasso instance, which KurogoApplication installs as the singleton: the one
 * NetworkClientProvider builds, with the shared HTTP cache, the WebView cookies and the site
 * headers on every image request.
 */
public final class PicassoService {

    public final Picasso createService() {
        return new NetworkClientProvider().createService();
    }
}
