/*
 * Is a three-argument error callback that logs the throwable and message through Timber at error
 * level.
 */
package ba;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import timber.log.Timber;

/**
 * The application's error handler for the URL model (KgoLogger.errorHandler): logs the error
 * under the simple class name of its source.
 */
public final class ContentRequestRunner implements Function3<Object, String, Throwable, Unit> {

    @Override
    public final Unit invoke(Object source, String message, Throwable error) {
        // source must be non-null, since its class supplies the log tag.
        Timber.tag(source.getClass().getSimpleName()).e(error, message);
        return Unit.INSTANCE;
    }
}
