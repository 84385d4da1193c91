/*
 * Forwarding source that, on its first close, decrements the entry's field h while holding the
 * cache's lock, and calls cache.x(entry) once h reaches zero with entry.f set. Later closes still
 * reach the delegate but skip the decrement.
 */
package app.ui;

import java.io.IOException;

import pc.j_2;
import pc.z_2;

public final class f_2 extends j_2 {
    public boolean f;
    public final e_2 h;
    public final z_2 g;
    public final e_2.b_2 i;

    public f_2(z_2 delegate, e_2 cache, e_2.b_2 entry) {
        super(delegate);
        this.g = delegate;
        this.h = cache;
        this.i = entry;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // The flag makes the decrement happen once, so a double close cannot lower h twice.
        if (f) return;
        f = true;

        synchronized (h) {
            e_2.b_2 entry = this.i;
            if (--entry.h == 0 && entry.f) {
                h.x(entry);
            }
        }
    }
}
