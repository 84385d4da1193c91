/*
 * Holds an error as the API sent it and compares by value, so two instances are equal when code,
 * title and message all match.
 */
package app.errors;

import kotlin.jvm.internal.Intrinsics;

/**
 * The "error" object of an API response.
 */
public final class ErrorDetails extends KurogoError {

    public ErrorDetails(int code, String title, String message) {
        super(code, title, message);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorDetails)) {
            return false;
        }
        ErrorDetails that = (ErrorDetails) other;
        // Intrinsics.areEqual is Kotlin's null-safe equals, so a null title or message never
        // throws, and two nulls count as equal.
        return code == that.code && Intrinsics.areEqual(title, that.title) && Intrinsics.areEqual(message, that.message);
    }

    @Override
    public int hashCode() {
        // Uses the data-class style multiplier 31 with null fields as 0, which keeps hashCode
        // consistent with equals.
        int result = Integer.hashCode(code);
        result = result * 31 + (title == null ? 0 : title.hashCode());
        return result * 31 + (message == null ? 0 : message.hashCode());
    }

    @Override
    public String toString() {
        return "ErrorDetails(code=" + code + ", title=" + title + ", message=" + message + ")";
    }
}
