/*
 * Static helpers the bridge uses to read a plugin id from a request path and to order plugin
 * version strings.
 */
package app.helpers;

/**
 * Helpers of the web bridge's plugin actions.
 */
public final class PluginUtils {
    private PluginUtils() {
    }

    /**
     * The plugin id a bridge path names: its first segment, e.g. "qrscanner" for "/qrscanner" or
     * "/qrscanner/scan"; null for no path.
     */
    public static String pluginIdFromPath(String path) {
        if (path == null) {
            return null;
        }
        String trimmed = path;
        // Every leading slash is removed, so "//qrscanner/scan" also gives "qrscanner", and an
        // empty path or "/" gives an empty id rather than null.
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        int end = trimmed.indexOf('/');
        return end >= 0 ? trimmed.substring(0, end) : trimmed;
    }

    /**
     * Compares dotted versions part by part, numerically where both parts are numbers: negative
     * when first is older than second, 0 when equal, positive when newer. A missing part counts as
     * 0, so "1" equals "1.0".
     */
    public static int compareVersions(String first, String second) {
        // Each version is trimmed first; a null version has no parts and compares as all zeros, so
        // null equals "0".
        String[] firstParts = first == null ? new String[0] : first.trim().split("\\.");
        String[] secondParts = second == null ? new String[0] : second.trim().split("\\.");
        int count = Math.max(firstParts.length, secondParts.length);
        for (int i = 0; i < count; i++) {
            String a = i < firstParts.length ? firstParts[i] : "0";
            String b = i < secondParts.length ? secondParts[i] : "0";
            int result;
            try {
                // Comparing numbers makes "1.10" newer than "1.9" because 10 > 9; a part that is
                // not a number, or is too large for a long, falls back to String.compareTo, so
                // "1.0b" is newer than "1.0a".
                result = Long.compare(Long.parseLong(a), Long.parseLong(b));
            } catch (NumberFormatException e) {
                result = a.compareTo(b);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
