/*
 * Function that takes an activity and shows the location-services alert on it, passing a
 * DialogClickListener built from this request's handler and host. It returns Unit and sends no
 * callback itself.
 */
package webbridge;

import kotlin.jvm.functions.Function1;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import activity.DialogClickListener;
import app.helpers.AlertDialogs;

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
        AlertDialogs.showLocationServicesAlert(activity, new DialogClickListener(2, handler, host));
        return Unit.INSTANCE;
    }
}
