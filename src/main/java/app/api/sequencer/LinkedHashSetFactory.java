/*
 * The shared INSTANCE takes no arguments and returns a new, empty LinkedHashSet on every invoke.
 * Callers therefore never share a set, and iteration follows insertion order.
 */
package app.api.sequencer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashSet;

public final class LinkedHashSetFactory extends Lambda implements Function0 {
    public static final LinkedHashSetFactory INSTANCE = new LinkedHashSetFactory(0);

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new LinkedHashSet();
    }

    public LinkedHashSetFactory(int arity) {
        super(arity);
    }
}
