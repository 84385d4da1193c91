/*
 * Plain concatenation: a null part becomes the text "null", e.g. build("id=", null) gives
 * "id=null".
 */
package strings;

/**
 * Joins the parts of a log or error message.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static String build(String first, String second) {
        return first + second;
    }
}
