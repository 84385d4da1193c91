/*
 * Reduces a Uri to its host and an optional port.
 */
package app.helpers;

import android.net.Uri;

/**
 * Host parts of a Uri.
 */
public final class UriHelper {

    private UriHelper() {
    }

    /** "host" or "host:port" when the Uri names a port; null without a host. */
    public static String getHostAndPort(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        int port = uri.getPort();
        // getPort returns -1 when no port is written, so host h with port 8443 gives "h:8443" and
        // host h alone gives "h".
        return port != -1 ? host + ":" + port : host;
    }

    public static String getAuthority(Uri uri) {
        // Unlike Uri.getAuthority, this leaves out any user info.
        return getHostAndPort(uri);
    }
}
