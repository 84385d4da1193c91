/*
 * Gives each thread its own Random from a thread-local store. It throws an exception if the store
 * returns null.
 */
package random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSource {
    public final RandomThreadLocal randomStore = new RandomThreadLocal();

    @Override // random.RandomSource
    public final Random getRandom() {
        Object random = randomStore.get();
        Intrinsics.checkNotNullExpressionValue(random, "get(...)");
        return (Random) random;
    }
}
