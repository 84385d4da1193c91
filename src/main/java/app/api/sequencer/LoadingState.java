package app.api.sequencer;

/**
 * A ResponseState subtype with no fields; callers tell it apart only by instanceof.
 */
public final class LoadingState<T> extends ResponseState<T> {
}
