package app.pagerefresh;

import com.squareup.picasso.Picasso;

import welbemex.kurogo.application.KurogoApplication;

/**
 * Builds the app's Picasso instance, which KurogoApplication installs as the singleton.
 */
public final class PicassoService {

    public final Picasso createService() {
        return new Picasso.Builder(KurogoApplication.instance).build();
    }
}
