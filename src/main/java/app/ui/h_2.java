/*
 * Error callback that, for any IOException passed in, sets the cache's o flag and returns Unit;
 * the exception itself is not kept.
 */
package app.ui;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class h_2 extends Lambda implements Function1 {

	public final e_2 e;

	public h_2(e_2 cache) {
		super(1);
		this.e = cache;
	}

	@Override
	public final Object invoke(Object p0) {
		IOException
		  it = (IOException) p0;
		Intrinsics.checkNotNullParameter(it, "it");
		byte[] bytes = dc.b_2.a;
		e.o = true;
		return Unit.INSTANCE;
	}
}
