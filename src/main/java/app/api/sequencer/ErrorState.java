package app.api.sequencer;

/**
 * A LoadResult subtype with no fields, so callers can tell it apart only by its type.
 */
public final class ErrorState<T> extends LoadResult<T> {
}
