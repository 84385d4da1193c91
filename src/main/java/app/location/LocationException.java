/*
 * Checked exception family for location failures, with one subclass per kind: permission,
 * settings, server, timeout and unknown. Callers can tell why a location request failed by
 * matching on the subclass.
 */
package app.location;

import java.util.List;

public abstract class LocationException extends Exception {
    public LocationException(Throwable cause) {
        super(cause);
    }

    public static final class PermissionException extends LocationException {
        /**
         * Shared instance with no cause; because a Throwable records its stack trace when
         * constructed, this one shows where the class was initialised, not where it is thrown.
         */
        public static final LocationException.PermissionException INSTANCE = new LocationException.PermissionException(null);

        public PermissionException(Throwable cause) {
            super(cause);
        }
    }

    public static final class SettingsException extends LocationException {
        public static final LocationException.SettingsException INSTANCE = new LocationException.SettingsException(null);

        public SettingsException(Throwable cause) {
            super(cause);
        }
    }

    public static final class ServerException extends LocationException {
        public ServerException(String message, List<String> servers) {
            super(null);
        }
    }

    public static final class TimeoutException extends LocationException {
        public static final LocationException.TimeoutException INSTANCE = new LocationException.TimeoutException(null);

        public TimeoutException(Throwable cause) {
            super(cause);
        }
    }

    public static final class UnknownException extends LocationException {
        public static final LocationException.UnknownException INSTANCE = new LocationException.UnknownException(null);

        public UnknownException(Throwable cause) {
            super(cause);
        }
    }
}
