/*
 * A stateless singleton Function0 that builds a new LocationRequestConfig on each call, using
 * MEDIUM priority and the fixed values 500.0f and 10000L.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.location.LocationRequestConfig;

public final class DefaultLocationOptionsFactory extends Lambda<LocationRequestConfig> implements Function0<LocationRequestConfig> {
    public static final DefaultLocationOptionsFactory INSTANCE = new DefaultLocationOptionsFactory(0);

    @Override
    public final LocationRequestConfig invoke() {
        return new LocationRequestConfig(LocationRequestConfig.Priority.MEDIUM, 500.0f, 10000L);
    }

    /**
     * The int given to Lambda is its arity. INSTANCE passes 0 because invoke takes no arguments.
     */
    public DefaultLocationOptionsFactory(int i) {
        super(i);
    }
}
