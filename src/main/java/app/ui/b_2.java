/*
 * Wraps an upstream source, passing each read through and then handing the bytes just read, by
 * their offset in the sink, on together with the buffer given at construction. The flag e makes
 * end handling happen once: the first read failure or an early close runs onFinished.a(), while
 * reaching end of input closes the buffer. Every close call also closes the upstream.
 */
package app.ui;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import pc.a0_2;
import pc.s_2;
import pc.z_2;

public final class b_2 implements z_2 {
    public boolean e;
    public final pc.f_2 h;
    public final c_2 g;
    public final pc.g_2 f;

    public b_2(pc.g_2 upstream, cc.c_2.d_2 onFinished, s_2 buffer) {
        this.f = upstream;
        this.g = onFinished;
        this.h = buffer;
    }

    @Override
    public long J(pc.e_2 sink, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        long bytesRead = 0L;
        try {
            // Each read asks upstream for at most 8192 bytes, whatever byteCount is.
            bytesRead = f.J(sink, 8192L);
        } catch (IOException exception) {
            // The flag keeps onFinished.a() to one run even if later reads or close also fail; the
            // exception still propagates.
            if (!e) {
                e = true;
                g.a();
            }
            throw exception;
        }
        // -1 marks end of input: the buffer is closed once and -1 is returned without touching the
        // sink.
        if (bytesRead == -1L) {
            if (!e) {
                e = true;
                h.close();
            }
            return -1L;
        }

        // sink.f - bytesRead locates the bytes just added: if sink.f is 100 after a 30-byte read,
        // offset 70 and count 30 go to sink.b.
        sink.b(h.c(), sink.f - bytesRead, bytesRead);
        h.L();
        return bytesRead;
    }

    @Override
    public void close() throws IOException {
        // An early close runs onFinished.a() unless dc.b_2.g(this, ...) returns true; either way
        // upstream is closed next.
        if (!e && !dc.b_2.g(this, TimeUnit.MILLISECONDS)) {
            e = true;
            g.a();
        }
        f.close();
    }

    @Override
    public a0_2 d() {
        return f.d();
    }
}
