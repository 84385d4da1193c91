/*
 * Base of ErrorCode and ErrorDetails: the constructor sets the three public final fields once, and
 * each subclass decides how equality is judged.
 */
package app.errors;

/**
 * An error the app reports from an API call: the site's error (code, title, message) or one built
 * from an exception. Code 9 from the site means the request needs the device location.
 */
public abstract class KurogoError {
    public final int code;
    public final String title;
    public final String message;

    protected KurogoError(int code, String title, String message) {
        this.code = code;
        this.title = title;
        this.message = message;
    }
}
