/*
 * Contract for sources that answer a LocationRequestConfig with a Flow of LocationResult2 values.
 */
package app.location;

import kotlinx.coroutines.flow.Flow;

public interface LocationSource {
    Flow<LocationResult2> requestLocation(LocationRequestConfig locationRequestConfig);
}
