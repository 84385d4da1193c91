package app.api.sequencer;

/**
 * Common base for the states of an endpoint response: Done, LoadingState and EmptyResultState.
 */
public abstract class ResponseState<T> {

}
