/*
 * Runnable that, when run, offers the stored select instance its timestamp as the clause object
 * and Unit as the result. Whether trySelect succeeded is ignored.
 */
package coroutines;

public final class ResumeTask implements Runnable {
    public final SelectInstance<?> continuation;
    public final Timestamp timestamp;

    public ResumeTask(SelectInstance<?> continuation, Timestamp timestamp) {
        this.continuation = continuation;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.continuation.trySelect(this.timestamp, kotlin.Unit.INSTANCE);
    }
}
