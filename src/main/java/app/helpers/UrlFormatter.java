/*
 * Holds a single static formatter; path, query and fragment pass through untouched.
 */
package app.helpers;

import android.net.Uri;

/**
 * Turns a parsed URL back into the normalised string the app passes on.
 */
public final class UrlFormatter {
    private UrlFormatter() {
    }

    /**
     * The scheme is lower-cased (as Uri.normalizeScheme does); the rest is kept as written.
     */
    public static String format(Uri uri) {
        // normalizeScheme returns a new Uri, so the argument itself is not altered.
        return uri.normalizeScheme().toString();
    }
}
