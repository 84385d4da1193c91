/*
 * A singleton Function0 that creates a fresh, empty, insertion-ordered LinkedHashSet each time it
 * is invoked, so callers never share a set.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashSet;

public final class EmptyLinkedSetFactoryI extends Lambda implements Function0 {
    public static final EmptyLinkedSetFactoryI INSTANCE = new EmptyLinkedSetFactoryI(0);

    @Override
    public final Object invoke() {
        return new LinkedHashSet();
    }

    public EmptyLinkedSetFactoryI(int i) {
        super(i);
    }
}
