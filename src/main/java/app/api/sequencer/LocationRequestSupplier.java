/*
 * A Function0 bound to one ApiSequencer. On each call it asks the sequencer's timestamped factory
 * for a location repository built from the sequencer's defaults and 300000L.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.location.LocationRequestConfig;
import app.location.LocationProviderLocationRepository;

public final class LocationRequestSupplier extends Lambda<LocationProviderLocationRepository> implements Function0<LocationProviderLocationRepository> {
    public final ApiSequencer sequencer;

    public LocationRequestSupplier(ApiSequencer sequencer) {
        super(0);
        this.sequencer = sequencer;
    }

    @Override
    public final LocationProviderLocationRepository invoke() {
        return this.sequencer.getTimestampedFactory().invoke(this.sequencer.getDefaults(), 300000L);
    }
}
