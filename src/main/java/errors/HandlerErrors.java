/*
 * Builds the failure of the handler chain: throwCannotHandle always throws IllegalStateException
 * with a message joining both objects, for example H cannot handle R.
 */
package errors;

/**
 * Errors of the content-request handler chain.
 */
public final class HandlerErrors {
    private HandlerErrors() {
    }

    /**
     * Thrown when no handler of the chain takes the request, or the one that takes it answers null.
     */
    public static void throwCannotHandle(Object handler, Object request) {
        throw new IllegalStateException(handler + " cannot handle " + request);
    }
}
