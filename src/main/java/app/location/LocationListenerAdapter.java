/*
 * Adapts the platform LocationListener interface to four optional Kotlin functions, one per
 * callback, so callers supply only the events they need. Each callback forwards its arguments to
 * the matching function and does nothing when that function is null.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class LocationListenerAdapter implements LocationListener {
    public final Function1<Location, Unit> onLocation;
    public final Function3<String, Integer, Bundle, Unit> onStatus;
    public final Function1<String, Unit> onEnabled;
    public final Function1<String, Unit> onDisabled;

    /**
     * Any of the four may be null; the casts only narrow the wildcard types.
     */
    public LocationListenerAdapter(Function1<? super Location, Unit> onLocation, Function3<? super String, ? super Integer, ? super Bundle, Unit> onStatus, Function1<? super String, Unit> onEnabled, Function1<? super String, Unit> onDisabled) {
        this.onLocation = (Function1<Location, Unit>) onLocation;
        this.onStatus = (Function3<String, Integer, Bundle, Unit>) onStatus;
        this.onEnabled = (Function1<String, Unit>) onEnabled;
        this.onDisabled = (Function1<String, Unit>) onDisabled;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // A null location throws here before onLocation is reached; the two provider callbacks
        // below check their argument the same way.
        Intrinsics.checkNotNullParameter(location, "location");
        Function1<Location, Unit> function1 = this.onLocation;
        if (function1 != null) {
            function1.invoke(location);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        Function1<String, Unit> function1 = this.onDisabled;
        if (function1 != null) {
            function1.invoke(provider);
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        Function1<String, Unit> function1 = this.onEnabled;
        if (function1 != null) {
            function1.invoke(provider);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Unlike the other three, no null check is made here, so a null provider or extras reaches
        // onStatus, and status is boxed to an Integer.
        Function3<String, Integer, Bundle, Unit> function3 = this.onStatus;
        if (function3 != null) {
            function3.invoke(provider, status, extras);
        }
    }
}
