package webbridge;

import kotlin.jvm.functions.Function1;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import android.content.DialogInterface;
import app.errors.ErrorCode;
import app.helpers.AlertDialogs;

/**
 * Run with the current activity. It shows the location services alert; its continue button tells
 * the page that location is unavailable (error 254) through the host.
 */
public final class LocationPermissionAction extends Lambda implements Function1 {
    public final GeolocationHandler handler;
    public final AppSettings host;

    public LocationPermissionAction(AppSettings host, GeolocationHandler handler) {
        super(1);
        this.handler = handler;
        this.host = host;
    }

    @Override
    public final Object invoke(Object o) {
        AppCompatActivity activity = (AppCompatActivity) o;
        AlertDialogs.showLocationServicesAlert(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                host.sendCallback(new JavaScriptCallbackPayload(handler.statusCallbackId, null, ErrorCode.fromCode(254)));
            }
        });
        return Unit.INSTANCE;
    }
}
