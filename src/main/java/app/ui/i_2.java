/*
 * Sink wrapper that turns I/O failures into a callback: the first exception from write, flush or
 * close sets g and goes to onError instead of being thrown. Once g is set, writes discard their
 * bytes and flush and close return at once, so onError runs at most once per instance.
 */
package app.ui;

import java.io.EOFException;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class i_2 extends ForwardingSink {
	public final Function1<IOException, Unit> f;
	public boolean g;

	public i_2(Sink delegate, Function1<? super IOException, Unit> onError) {
		super(delegate);
		Intrinsics.checkNotNullParameter(delegate, "delegate");
		this.f = (Function1<IOException, Unit>) onError;
	}

	@Override
	public void close() {
		// After a failure the delegate is not closed again.
		if (g) return;
		try {
			super.close();
		} catch (IOException e) {
			g = true;
			f.invoke(e);
		}
	}

	@Override
	public void write(Buffer source, long byteCount) throws EOFException {
		Intrinsics.checkNotNullParameter(source, "source");
		if (g) {
			// Skipping consumes the bytes from source, so the caller sees the write as finished
			// although nothing reaches the delegate.
			source.skip(byteCount);
			return;
		}
		try {
			super.write(source, byteCount);
		} catch (IOException e) {
			g = true;
			f.invoke(e);
		}
	}

	@Override
	public void flush() {
		if (g) return;
		try {
			super.flush();
		} catch (IOException e) {
			g = true;
			f.invoke(e);
		}
	}
}
