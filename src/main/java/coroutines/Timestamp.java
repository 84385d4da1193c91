/*
 * Immutable wrapper for a long millisecond value; ResumeTask passes it to trySelect.
 */
package coroutines;

public final class Timestamp {
    public final long millis;

    public Timestamp(long millis) {
        this.millis = millis;
    }
}
