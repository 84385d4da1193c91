/*
 * Wraps any Throwable in an ErrorDetails, so callers report it through the same KurogoError path
 * as site errors.
 */
package app.errors;

/**
 * Builds the error value for a failure that happened in the app (bad JSON, I/O) rather than on
 * the site.
 */
public final class ErrorFactory {

    private ErrorFactory() {
    }

    /** Code 0, the exception's class name as title and its message as message. */
    public static KurogoError fromException(Throwable exception) {
        String message = exception.getMessage();
        // A null exception message becomes an empty string; for example, new IOException() gives
        // the title IOException and an empty message.
        return new ErrorDetails(0, exception.getClass().getSimpleName(), message != null ? message : "");
    }
}
