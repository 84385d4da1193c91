/*
 * Shared constants and parsing for the content handlers: the set of in-app MIME types and a thin
 * wrapper over Uri.parse.
 */
package app.helpers;

import android.net.Uri;

import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * URL helpers of the content handlers.
 */
public final class UrlUtils {
    /**
     * The MIME types the app shows itself (in its web view); a link to a file of any other known
     * type leaves the app for the browser.
     */
    public static final Set<String> internalMimeTypes = SetsKt.setOf(
            "text/html",
            "application/xhtml+xml",
            "text/plain",
            "image/jpeg",
            "image/png",
            "image/gif");

    private UrlUtils() {
    }

    /**
     * Delegates to Uri.parse with no extra checks, so the result is whatever Uri.parse makes of
     * the string.
     */
    public static Uri parse(String url) {
        return Uri.parse(url);
    }
}
