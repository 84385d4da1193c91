/*
 * Base for sources that give callers a java.util.Random instance.
 */
package random;

import java.util.Random;

public abstract class RandomSource extends RandomProvider {
    public abstract Random getRandom();
}
