/*
 * Task body that, under the cache's lock, does nothing when q is false or r is true; otherwise it
 * calls y() and, if p() is true, v() with n reset to 0. A failure in y() sets s; a failure in p()
 * or v() sets t and replaces l with o_2.a(new pc.d_2()). Each run returns -1.
 */
package app.ui;

import java.io.IOException;

import pc.o_2;

public final class g_2 extends fc.a_2 {

	public final e_2 e;

	public g_2(e_2 cache, String tag) {
		super(tag, true);
		this.e = cache;
	}

	@Override
	public long a() {
		synchronized (e) {
			if (!e.q || e.r) {
				return -1L;
			}

			try {
				e.y();
			} catch (IOException ignored) {
				e.s = true;
			}

			try {
				if (e.p()) {
					e.v();
					e.n = 0;
				}
			} catch (IOException ignored) {
				e.t = true;
				e.l = o_2.a(new pc.d_2());
			}

			return -1L;
		}
	}
}
