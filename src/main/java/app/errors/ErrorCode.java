/*
 * Builds the app's fixed error values through fromCode, which maps the two location codes to set
 * texts and any other code to a generic one; equality, hashing and the text form depend on the
 * code.
 */
package app.errors;

/**
 * The app's own fixed errors, which the web bridge reports to a page: 253 when a location request
 * timed out, 254 when location services are unavailable or the permission is not granted.
 */
public final class ErrorCode extends KurogoError {
    public static final int LOCATION_TIMEOUT = 253;
    public static final int LOCATION_UNAVAILABLE = 254;

    private ErrorCode(int code, String title, String message) {
        super(code, title, message);
    }

    /** An unknown code gives a generic error with that code. */
    public static ErrorCode fromCode(int code) {
        // For example, fromCode(254) gives the title "Location unavailable" with the permission
        // message, and fromCode(7) gives the title "Error" with an empty message while keeping
        // code 7.
        switch (code) {
            case LOCATION_TIMEOUT:
                return new ErrorCode(code, "Location unavailable", "The location request timed out.");
            case LOCATION_UNAVAILABLE:
                return new ErrorCode(code, "Location unavailable", "Location services are unavailable or permission has not been granted.");
            default:
                return new ErrorCode(code, "Error", "");
        }
    }

    @Override
    public boolean equals(Object other) {
        // Only the code is compared, so two values with the same code are equal even if their
        // texts differ; hashCode uses the code alone to stay consistent.
        return this == other || (other instanceof ErrorCode && code == ((ErrorCode) other).code);
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(code);
    }

    @Override
    public String toString() {
        return "ErrorCode(code=" + code + ", title=" + title + ", message=" + message + ")";
    }
}
