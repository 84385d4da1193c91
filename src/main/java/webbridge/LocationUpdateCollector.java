/*
 * Coroutine body that GeolocationHandler runs for each LocationResult2 emitted by the location
 * flow. invoke builds a fresh copy through create, which stores the emitted value in result, and
 * then runs invokeSuspend on that copy. A success becomes a latitude and longitude callback. A
 * failure is logged and then, by its kind, shows the permission alert, sends error 254 to the
 * page, or stops the watch and shows the timeout dialog, which also sends the callback. Other
 * failure kinds are only logged, and any other result is ignored.
 */
package webbridge;

import android.location.Location;

import app.errors.ErrorCode;
import app.errors.ErrorFactory;
import app.errors.KurogoError;
import kotlin.jvm.functions.Function2;
import androidx.appcompat.app.AppCompatActivity;
import app.location.LocationException;
import app.location.LocationResult2;
import timber.log.Timber;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.lang.ref.Reference;

import org.json.JSONException;
import org.json.JSONObject;

@DebugMetadata(c = "welbemex.kurogo.content.requesthandler.javascriptwebbridge.LocationProviderWebBridgeGeolocationHandler$start$1", f = "LocationProviderWebBridgeGeolocationHandler.kt", l = {}, m = "invokeSuspend")
public final class LocationUpdateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final GeolocationHandler handler;
    public final AppSettings host;

    public LocationUpdateCollector(GeolocationHandler handler, AppSettings host, Continuation<? super LocationUpdateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.handler = handler;
        this.host = host;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // A new instance per emission keeps each result in its own field, so one run never reads
        // another's value.
        LocationUpdateCollector collector = new LocationUpdateCollector(handler, host, (Continuation) continuation);
        collector.result = obj;
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationUpdateCollector) (Object) create((LocationResult2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure rather than a value, before the
        // stored result is read.
        ResultKt.throwOnFailure(obj);
        LocationResult2 locationResult = (LocationResult2) this.result;
        GeolocationHandler handler = this.handler;
        // callbackId comes from the handler, so every update of one watch goes to the callback of
        // the "/watch" request that started it.
        boolean isSuccess = locationResult instanceof LocationResult2.Success;
        int callbackId = handler.statusCallbackId;
        AppSettings host = this.host;
        if (isSuccess) {
            LocationResult2.Success success = (LocationResult2.Success) locationResult;
            JSONObject jSONObject = new JSONObject();
            try {
                Location location = success.location;
                // Example payload: {"latitude": 52.5, "longitude": 13.4}, sent with mask 4 so the
                // params are kept.
                jSONObject.put("latitude", location.getLatitude());
                jSONObject.put("longitude", location.getLongitude());
                Timber.i("Calling JavaScript callback with updated location");
                host.sendCallback(new JavaScriptCallbackPayload(callbackId, jSONObject, 4));
            } catch (JSONException jSONException) {
                // JSONObject rejects NaN or infinite coordinates
                KurogoError error = ErrorFactory.fromException(jSONException);
                Timber.i("Error creating JSONObject with location result");
                host.sendCallback(new JavaScriptCallbackPayload(callbackId, null, error));
            }
        } else if (locationResult instanceof LocationResult2.Failure) {
            LocationResult2.Failure failure = (LocationResult2.Failure) locationResult;
            LocationException failureError = failure.error;
            Object[] args = new Object[0];
            // Every failure is logged here, including kinds that no branch below handles.
            Timber.e(failureError, "Location error", args);
            LocationException locationException = failure.error;
            // A permission failure shows the alert only while the activity is still alive, and
            // sends nothing to the page.
            if (locationException instanceof LocationException.PermissionException) {
                LocationPermissionAction showPermissionAlert = new LocationPermissionAction(host, handler);
                Reference activityRef = handler.activityRef;
                if (activityRef != null) {
                    AppCompatActivity activity = (AppCompatActivity) activityRef.get();
                    if (activity != null) {
                        showPermissionAlert.invoke(activity);
                    }
                }
            } else if (locationException instanceof LocationException.SettingsException
                    || locationException instanceof LocationException.UnknownException
                    || locationException instanceof LocationException.ServerException) {
                // Calling callback with system error
                ErrorCode error = ErrorCode.fromCode(254);
                Timber.i("Calling JavaScript callback because location services is unavailable or permission has not been granted");
                host.sendCallback(new JavaScriptCallbackPayload(callbackId, null, error));
            } else if (locationException instanceof LocationException.TimeoutException) {
                // The watch is stopped before the timeout is reported, so no further results are
                // collected after it.
                handler.stopObserving();
                LocationTimeoutAction showTimeoutError = new LocationTimeoutAction(host, handler);
                Reference activityRef = handler.activityRef;
                if (activityRef != null) {
                    AppCompatActivity activity = (AppCompatActivity) activityRef.get();
                    if (activity != null) {
                        showTimeoutError.invoke(activity);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
