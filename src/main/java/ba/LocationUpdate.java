/*
 * Gives one string each time it is invoked, chosen by body; every call reads its source again and
 * keeps nothing here.
 */
package ba;

import app.preferences.AppPreferences;
import kotlin.jvm.functions.Function0;
import welbemex.kurogo.application.KurogoApplication;

/**
 * The string suppliers that the URL helper (RenviTroCreator) is given at start: body 0 is the
 * app URL (the saved root server, else the manifest's KurogoURL), body 1 the application id.
 */
public final class LocationUpdate implements Function0<String> {
    public final int body;

    public LocationUpdate(int body) {
        this.body = body;
    }

    @Override
    public final String invoke() {
        // Every body other than 0 gives the package name.
        if (body == 0) {
            String rootServer = AppPreferences.getRootServer();
            // A null saved root server falls back to the manifest URL.
            return rootServer != null ? rootServer : KurogoApplication.getKurogoUrl();
        }
        // KurogoApplication.instance must be set before this runs.
        return KurogoApplication.instance.getPackageName();
    }
}
