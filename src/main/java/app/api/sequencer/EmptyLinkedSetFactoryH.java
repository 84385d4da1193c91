/*
 * A stateless singleton Function0 that returns a new, empty LinkedHashSet on every call, so no two
 * callers share a set; iteration follows insertion order.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashSet;

public final class EmptyLinkedSetFactoryH extends Lambda implements Function0 {
    public static final EmptyLinkedSetFactoryH INSTANCE = new EmptyLinkedSetFactoryH(0);

    @Override
    public final Object invoke() {
        return new LinkedHashSet();
    }

    public EmptyLinkedSetFactoryH(int i) {
        super(i);
    }
}
