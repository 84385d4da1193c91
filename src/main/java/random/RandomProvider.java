/*
 * Base type for random sources. It provides a serializable default provider and a default source
 * chosen once, when the class loads.
 */
package random;

import java.io.Serializable;

public abstract class RandomProvider {
    public static final SerializedRandomProvider defaultProvider = new SerializedRandomProvider();
    public static final RandomSource defaultSource;

    static {
        // makes sure b9.b_2 is initialized before the source is picked
        b9.b_2.a.getClass();
        Integer apiLevel = d9.a_2.a_3.a;
        // A known API level below 34 selects the thread-local source. An unknown level, or 34 and
        // above, selects the other source.
        defaultSource = apiLevel != null && apiLevel.intValue() < 34 ? new ThreadLocalRandomSource() : new h9.a_2();
    }

    public static final class SerializedRandomProvider extends RandomProvider implements Serializable {
    }
}
