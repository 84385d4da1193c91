package app.events;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one value handed to the UI so that it is acted on once: the first reader that flips
 * handled gets the content, later readers (e.g. after a configuration change) get nothing.
 */
public final class OneShotEvent<T> {
    public final T content;
    public final AtomicBoolean handled = new AtomicBoolean(false);

    public OneShotEvent(T content) {
        this.content = content;
    }
}
