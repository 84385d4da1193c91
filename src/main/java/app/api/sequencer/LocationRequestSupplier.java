package app.api.sequencer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.location.LocationRequestConfig;
import app.location.LocationProviderLocationRepository;

/**
 * Builds the sequencer's location repository with its default request config; a location stays
 * valid for 300000 ms, which is five minutes.
 */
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
