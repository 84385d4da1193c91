/*
 * Wraps ActivityLifecycleMonitor.getActivity as a one-argument function that takes the caller's
 * Continuation.
 */
package app.dependencies;

import activity.ActivityLifecycleMonitor;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ActivityRequestRefAlt extends FunctionReferenceImpl implements Function1 {
    public ActivityRequestRefAlt(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A receiver other than an ActivityLifecycleMonitor, or an argument other than a
        // Continuation, makes a cast here throw ClassCastException.
        return ((ActivityLifecycleMonitor) this.receiver).getActivity((Continuation) obj);
    }
}
