package app.api.sequencer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.location.LocationRequestConfig;
import app.location.LocationResult;

/**
 * Requests the device location using the sequencer's current device config, with a limit of 300000
 * ms, which is five minutes.
 */
public final class LocationRequestSupplier extends Lambda implements Function0 {
    public final ApiSequencer sequencer;

    public LocationRequestSupplier(ApiSequencer sequencer) {
        super(0);
        this.sequencer = sequencer;
    }

    @Override
    public final Object invoke() {
        return (LocationResult) this.sequencer.locationSelector.requestLocation((LocationRequestConfig) this.sequencer.deviceInfo.getValue(), 300000L);
    }
}
