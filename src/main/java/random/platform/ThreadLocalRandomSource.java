/*
 * RandomSource that returns the calling thread's ThreadLocalRandom, so each thread uses its own
 * generator.
 */
package random.platform;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.RandomSource;

public final class ThreadLocalRandomSource extends RandomSource {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }
}
