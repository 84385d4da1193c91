/*
 * Function that takes an activity and reports a location timeout. It shows a message dialog built
 * from error code 253's title and message, then sends that error to the handler's status callback
 * through the host.
 */
package webbridge;

import app.errors.ErrorCode;
import kotlin.jvm.functions.Function1;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;
import kotlin.Unit;
import app.helpers.AlertDialogs;

public final class LocationTimeoutAction extends Lambda implements Function1 {
    public final AppSettings host;
    public final GeolocationHandler handler;

    public LocationTimeoutAction(AppSettings host, GeolocationHandler handler) {
        super(1);
        this.host = host;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object o) {
        AppCompatActivity activity = (AppCompatActivity) o;
        ErrorCode error = ErrorCode.fromCode(253);
        String message = error.message;
        // A null message is shown as empty text, so the dialog call always gets a string.
        String text = message == null ? "" : message;
        AlertDialogs.showMessageDialog(activity, error.title, text, null);
        Timber.i("Calling JavaScript callback after location timeout");
        JavaScriptCallbackPayload payload = new JavaScriptCallbackPayload(handler.statusCallbackId, null, error);
        host.sendCallback(payload);
        return Unit.INSTANCE;
    }
}
