/*
 * Callback that accepts a string and discards it, returning Unit; its only effect is the Kotlin
 * check that rejects a null argument.
 */
package app.api.sequencer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoopStringConsumer extends Lambda implements Function1 {
    public static final NoopStringConsumer INSTANCE = new NoopStringConsumer(1);

    public NoopStringConsumer(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        Intrinsics.checkNotNullParameter((String) o, "it");
        return Unit.INSTANCE;
    }
}
