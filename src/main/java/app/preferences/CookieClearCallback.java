/*
 * Counts finished cookie clears and fires a completion when the last one reports.
 */
package app.preferences;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Counts the cookie clears of a session reset down; the last one to report runs the completion.
 */
public final class CookieClearCallback implements Function0<Unit> {
    public final AtomicInteger pending;
    public final Function0<Unit> onAllCleared;

    public CookieClearCallback(AtomicInteger pending, Function0<Unit> onAllCleared) {
        this.pending = pending;
        this.onAllCleared = onAllCleared;
    }

    @Override
    public final Unit invoke() {
        // pending must start at the number of clears. Only the call that brings it to exactly 0
        // runs onAllCleared, so extra calls take it below 0 without running it again.
        if (pending.decrementAndGet() == 0) {
            onAllCleared.invoke();
        }
        return Unit.INSTANCE;
    }
}
