/*
 * Result of one location attempt: either Success carrying a non-null Location or Failure carrying
 * a non-null LocationException. Both compare by their wrapped value, so equality and hashing
 * follow that object's own equals and hashCode.
 */
package app.location;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

public abstract class LocationResult2 {

    public static final class Failure extends LocationResult2 {

        public final LocationException error;

        public Failure(LocationException error) {
            Intrinsics.checkNotNullParameter(error, "error");

            this.error = error;
        }

        @Override
        public boolean equals(Object object) {
            if (this != object) {
                // Throwable does not override equals, so this is identity: two Failures wrapping
                // PermissionException.INSTANCE are equal, while two built from separate new
                // TimeoutException(null) objects are not.
                return object instanceof LocationResult2.Failure && Intrinsics.areEqual(error, ((LocationResult2.Failure) object).error);
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return error.hashCode();
        }

        @Override
        public String toString() {
            // Prints as Error(...) rather than Failure(...).
            return "Error(error=" + error + ")";
        }
    }

    public static final class Success extends LocationResult2 {

        public final Location location;

        public Success(Location location) {
            Intrinsics.checkNotNullParameter(location, "location");

            this.location = location;
        }

        @Override
        public boolean equals(Object object) {
            if (this != object) {
                return object instanceof LocationResult2.Success && Intrinsics.areEqual(location, ((LocationResult2.Success) object).location);
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return location.hashCode();
        }

        @Override
        public String toString() {
            return "Success(location=" + location + ")";
        }
    }
}
