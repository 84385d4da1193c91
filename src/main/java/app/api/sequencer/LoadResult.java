/*
 * Abstract ResponseState subtype for the results of a load; LoadedJson extends it to carry a JSON
 * string.
 */
package app.api.sequencer;

public abstract class LoadResult<T> extends ResponseState<T> {
}
