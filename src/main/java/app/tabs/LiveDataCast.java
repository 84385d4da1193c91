/*
 * Identity function returning its argument as a LiveData, so switchMap in the bottom navigation
 * view model follows that LiveData itself.
 */
package app.tabs;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LiveDataCast extends Lambda implements Function1 {
    public static final LiveDataCast INSTANCE = new LiveDataCast(1);

    @Override
	public final Object invoke(Object p0) {
        return (LiveData) p0;
    }

	public LiveDataCast(int i) {
        super(i);
    }
}
