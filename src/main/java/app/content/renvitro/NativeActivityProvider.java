/*
 * Reads the factory's activity lifecycle monitor on every call, so callers get whichever activity
 * is current at that moment; that may be null, which NativeRenviTroContentRequestHandler checks
 * for.
 */
package app.content.renvitro;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the current activity from the factory's activity lifecycle monitor.
 */
public final class NativeActivityProvider extends Lambda implements Function0 {
    public final RenviTroContentRequestHandlerDefaultFactory factory;

    public NativeActivityProvider(RenviTroContentRequestHandlerDefaultFactory factory) {
        super(0);
        this.factory = factory;
    }

    @Override
    public final Object invoke() {
        return factory.activityLifecycleMonitor.getCurrentActivity();
    }
}
