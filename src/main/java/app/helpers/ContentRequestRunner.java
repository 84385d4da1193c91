/*
 * Wraps a value with a one-shot handled flag.
 */
package app.helpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A value meant to be acted on once, such as a UI event replayed by LiveData: the first reader
 * that sets hasBeenHandled from false to true takes the content, later readers skip it.
 */
public final class ContentRequestRunner<T> {
    /**
     * The flag is atomic, so when readers claim it with compareAndSet(false, true), exactly one
     * succeeds even across threads.
     */
    public final AtomicBoolean hasBeenHandled = new AtomicBoolean(false);
    public final T content;

    public ContentRequestRunner(T content) {
        this.content = content;
    }
}
