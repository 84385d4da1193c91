/*
 * Plain concatenation: a null part prints as null, so format("a", null, "b") gives anullb.
 */
package d0;

/**
 * Joins the three parts of an error message: text, value, text.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String format(String first, String second, String third) {
        return first + second + third;
    }
}
