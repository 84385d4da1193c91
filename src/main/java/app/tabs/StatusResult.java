/*
 * Closed set of results with two variants: the singleton Empty, and Indexed carrying an int index.
 */
package app.tabs;

public abstract class StatusResult {
    public static final class Empty extends StatusResult {
        public static final Empty INSTANCE = new Empty();
    }

    public static final class Indexed extends StatusResult {
        public final int index;

        public Indexed(int index) {
            this.index = index;
        }
    }
}
