/*
 * A singleton Function0 that returns a freshly made, empty LinkedHashSet on every invocation, so
 * results stay independent and keep their insertion order.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashSet;

public final class EmptyLinkedSetFactoryM extends Lambda implements Function0 {
    public static final EmptyLinkedSetFactoryM INSTANCE = new EmptyLinkedSetFactoryM(0);

    @Override
    public final Object invoke() {
        return new LinkedHashSet();
    }

    public EmptyLinkedSetFactoryM(int i) {
        super(i);
    }
}
