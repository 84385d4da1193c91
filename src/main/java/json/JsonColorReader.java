/*
 * Static readers that turn Jackson nodes from site JSON into values. readColor parses one colour,
 * readColorFirst tries keys in order, readSize and its two aliases parse sizes, hasScheme matches
 * a request's URL scheme, and readAuthorities splits an authority list.
 */
package json;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import app.content.ContentRequest;
import routing.ContentRequestHandler;

/**
 * Reads theme values from site JSON: colours ("#RGB", "#RRGGBB", "#AARRGGBB" or a colour name) as
 * ARGB ints, and sizes (a number, "12px", or "1.5em" relative to the base font size) as ints. A
 * missing or unreadable value gives the fallback.
 */
public final class JsonColorReader {

    private JsonColorReader() {
    }

    public static int readColor(JsonNode node, int fallback) {
        // Only text nodes count, so a colour given as a JSON number gives the fallback.
        if (node == null || node.isNull() || !node.isTextual()) {
            return fallback;
        }
        // Trimmed first, so the length check counts only the colour itself; #abcd has five
        // characters and is not expanded.
        String text = node.asText().trim();
        // "#abc" is short for "#aabbcc"
        if (text.length() == 4 && text.charAt(0) == '#') {
            text = "#" + text.charAt(1) + text.charAt(1) + text.charAt(2) + text.charAt(2) + text.charAt(3) + text.charAt(3);
        }
        try {
            // parseColor takes #RRGGBB, #AARRGGBB and its known colour names; anything else throws
            // IllegalArgumentException, which gives the fallback.
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** The first of the keys in the object whose value is a colour wins. */
    public static int readColorFirst(JsonNode object, int fallback, String... keys) {
        if (object == null) {
            return fallback;
        }
        for (String key : keys) {
            JsonNode node = object.get(key);
            // Absent keys and JSON nulls pass on to the next key, as do values that don't parse.
            if (node != null && !node.isNull()) {
                // Integer.MIN_VALUE is no colour a site would set, so it marks "not readable"
                int color = readColor(node, Integer.MIN_VALUE);
                if (color != Integer.MIN_VALUE) {
                    return color;
                }
            }
        }
        return fallback;
    }

    public static int readSize(JsonNode node, int fallback, int baseFontSize) {
        if (node == null || node.isNull()) {
            return fallback;
        }
        // Number nodes are truncated, so 12.7 gives 12, while the string "12.7" is rounded to 13
        // below.
        if (node.isNumber()) {
            return node.asInt();
        }
        // Lower-cased, so 1.5EM and 12PX work too.
        String text = node.asText().trim().toLowerCase();
        try {
            if (text.endsWith("em")) {
                // Example: 1.5em with base size 16 gives round(1.5 * 16) = 24.
                return Math.round(Float.parseFloat(text.substring(0, text.length() - 2).trim()) * baseFontSize);
            }
            if (text.endsWith("px")) {
                text = text.substring(0, text.length() - 2).trim();
            }
            // A bare number string is taken as is; another unit such as 12pt fails to parse and
            // gives the fallback.
            return Math.round(Float.parseFloat(text));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Same parsing as readSize; the base font size matters only for em values.
     */
    public static int readDimension(JsonNode node, int fallback, int baseFontSize) {
        return readSize(node, fallback, baseFontSize);
    }

    /**
     * Same parsing as readSize; the base font size matters only for em values.
     */
    public static int readIntOrDefault(JsonNode node, int fallback, int baseFontSize) {
        return readSize(node, fallback, baseFontSize);
    }

    /**
     * Whether a content request's URL has one of the schemes that a URL-scheme handler takes; the
     * handler asking is passed along, as its callers do.
     */
    public static boolean hasScheme(ContentRequestHandler handler, ContentRequest contentRequest, String... schemes) {
        // Compared exactly with equals, so case counts and a null scheme matches none.
        String scheme = contentRequest.renviTro.getScheme();
        for (String candidate : schemes) {
            if (candidate.equals(scheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The authority ids of a JSON array of strings, or the one id given alone (as the declined biometric
     * re-login's "Continue" gives it); none for null.
     */
    public static List<String> readAuthorities(String authorities) {
        List<String> ids = new ArrayList<>();
        JsonNode node = null;
        if (authorities != null) {
            try {
                node = extensions.JsonParser2.parseJsonTree(authorities);
            } catch (Throwable unreadable) {
                node = null;
            }
        }
        // Example: ["a","b"] gives a and b, and plain abc, which is not JSON, gives abc itself. A
        // JSON value that is not an array is also kept whole, as its raw text.
        if (node == null || !node.isArray()) {
            if (authorities != null) {
                ids.add(authorities);
            }
            return ids;
        }
        for (JsonNode item : node) {
            // asText turns non-text items into text, so 5 becomes "5".
            ids.add(item.asText());
        }
        return ids;
    }
}
