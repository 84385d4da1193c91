package webbridge;

import ab.AppError;
import ab.ErrorCode;
import app.functions.Function1;
import f.Activity2;
import f9.Lambda;
import rc.Log;
import u8.Unit;
import app.helpers.AlertDialogs;

/**
 * Run with the current activity. It shows the timeout error dialog and then reports error 253 to
 * the handler's JavaScript callback.
 */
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
        Activity2 activity = (Activity2) o;
        AppError error = ErrorCode.fromCode(253);
        String message = error.message;
        // A null message is shown as an empty string.
        String text = message == null ? "" : message;
        AlertDialogs.showMessageDialog(activity, error.title, text, null);
        Log.info("Calling JavaScript callback after location timeout");
        // Params stay null and the error is set, so JavaScript receives a failure.
        JavaScriptCallbackPayload payload = new JavaScriptCallbackPayload(handler.statusCallbackId, null, error);
        host.sendCallback(payload);
        return Unit.INSTANCE;
    }
}
