/*
 * Shared zero-argument function that builds a new `java.util.Timer` on each call.
 * `AppLockTimeoutController` wraps it in `LazyKt.lazy`, so only the first schedule creates the
 * timer and its background thread.
 */
package applock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Timer;

public final class TimerFactory extends Lambda implements Function0 {

    public static final TimerFactory INSTANCE = new TimerFactory(0);

    @Override
    public final Object invoke() {
        return new Timer();
    }

    public TimerFactory(int arity) {
        super(arity);
    }
}
