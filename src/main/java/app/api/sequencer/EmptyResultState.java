package app.api.sequencer;

/**
 * A ResponseState subtype with no fields, so its type alone carries the meaning.
 */
public final class EmptyResultState<T> extends ResponseState<T> {
}
