/*
 * Defines the four kinds of diagnostic record (HTTP request timing, log line, login and logout),
 * each paired with the DeviceInformation snapshot taken when it was made. Uploaders branch on the
 * concrete subclass to choose a record name and fields, and read the shared device fields through
 * getDeviceInformation. Each subclass stores its own snapshot and supplies value-style toString,
 * equals and hashCode over all its fields; the base class stores nothing.
 */
package app.diagnostics;

import kotlin.jvm.internal.Intrinsics;

public abstract class DiagnosticEvent {
    /**
     * The only way to reach an event's snapshot, since each subclass keeps it in its own field.
     */
    public abstract DeviceInformation getDeviceInformation();

    /**
     * Accepts the snapshot but stores nothing, and it runs before the subclasses' null checks.
     */
    public DiagnosticEvent(DeviceInformation deviceInformation) {
    }

    public static final class HttpRequestEvent extends DiagnosticEvent {
        public final DeviceInformation deviceInformation;
        public final String internalUrl;
        /**
         * Set by the interceptor from response-received minus request-sent time, or 0 when either
         * time is missing.
         */
        public final long roundTripTimeMilliseconds;
        public final int statusCode;

        public String toString() {
            return "HttpRequest(requestTimeRoundTripMilliseconds=" + this.roundTripTimeMilliseconds + ", internalUrl=" + this.internalUrl + ", statusCode=" + this.statusCode + ", deviceInformation=" + this.deviceInformation + ")";
        }

        public int hashCode() {
            // A null internalUrl hashes as 0; deviceInformation is hashed directly because the
            // constructor rejects null.
            int result = Long.hashCode(this.roundTripTimeMilliseconds) * 31;
            String url = this.internalUrl;
            return ((((result + (url == null ? 0 : url.hashCode())) * 31) + Integer.hashCode(this.statusCode)) * 31) + this.deviceInformation.hashCode();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof HttpRequestEvent)) {
                return false;
            }
            HttpRequestEvent httpRequestEvent = (HttpRequestEvent) obj;
            return this.roundTripTimeMilliseconds == httpRequestEvent.roundTripTimeMilliseconds && Intrinsics.areEqual(this.internalUrl, httpRequestEvent.internalUrl) && this.statusCode == httpRequestEvent.statusCode && Intrinsics.areEqual(this.deviceInformation, httpRequestEvent.deviceInformation);
        }

        public DeviceInformation getDeviceInformation() {
            return this.deviceInformation;
        }

        public HttpRequestEvent(long roundTripTimeMilliseconds, String internalUrl, int statusCode, DeviceInformation deviceInformation) {
            super(deviceInformation);
            // Only the snapshot is null-checked; the URL may be null, and status and time are
            // primitives.
            Intrinsics.checkNotNullParameter(deviceInformation, "deviceInformation");
            this.roundTripTimeMilliseconds = roundTripTimeMilliseconds;
            this.internalUrl = internalUrl;
            this.statusCode = statusCode;
            this.deviceInformation = deviceInformation;
        }
    }

    public static final class LogEvent extends DiagnosticEvent {
        public final DeviceInformation deviceInformation;
        public final String message;
        public final int pid;
        /**
         * Letter produced by PriorityLogTree.priorityLetter, such as 'W' or 'E'.
         */
        public final char priorityLetter;
        public final int tid;

        public String toString() {
            return "Log(message=" + this.message + ", pid=" + this.pid + ", tid=" + this.tid + ", priorityLetter=" + this.priorityLetter + ", deviceInformation=" + this.deviceInformation + ")";
        }

        public int hashCode() {
            // message is hashed without a null guard because the constructor rejects a null
            // message.
            return (((((((this.message.hashCode() * 31) + Integer.hashCode(this.pid)) * 31) + Integer.hashCode(this.tid)) * 31) + Character.hashCode(this.priorityLetter)) * 31) + this.deviceInformation.hashCode();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LogEvent)) {
                return false;
            }
            LogEvent logEvent = (LogEvent) obj;
            // Primitive and char fields compare with ==, the message and snapshot through
            // Intrinsics.areEqual.
            return Intrinsics.areEqual(this.message, logEvent.message) && this.pid == logEvent.pid && this.tid == logEvent.tid && this.priorityLetter == logEvent.priorityLetter && Intrinsics.areEqual(this.deviceInformation, logEvent.deviceInformation);
        }

        public DeviceInformation getDeviceInformation() {
            return this.deviceInformation;
        }

        /**
         * Rejects a null message or snapshot before any field is set.
         */
        public LogEvent(String message, int pid, int tid, char priorityLetter, DeviceInformation deviceInformation) {
            super(deviceInformation);
            Intrinsics.checkNotNullParameter(message, "message");
            Intrinsics.checkNotNullParameter(deviceInformation, "deviceInformation");
            this.message = message;
            this.pid = pid;
            this.tid = tid;
            this.priorityLetter = priorityLetter;
            this.deviceInformation = deviceInformation;
        }
    }

    public static final class LoginEvent extends DiagnosticEvent {
        public final String authority;
        public final String context;
        public final DeviceInformation deviceInformation;

        public String toString() {
            return "Login(authority=" + this.authority + ", context=" + this.context + ", deviceInformation=" + this.deviceInformation + ")";
        }

        public int hashCode() {
            // Combines authority, context and snapshot with the same 31-multiplier scheme as the
            // other events.
            return (((this.authority.hashCode() * 31) + this.context.hashCode()) * 31) + this.deviceInformation.hashCode();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoginEvent)) {
                return false;
            }
            LoginEvent loginEvent = (LoginEvent) obj;
            return Intrinsics.areEqual(this.authority, loginEvent.authority) && Intrinsics.areEqual(this.context, loginEvent.context) && Intrinsics.areEqual(this.deviceInformation, loginEvent.deviceInformation);
        }

        public DeviceInformation getDeviceInformation() {
            return this.deviceInformation;
        }

        /**
         * Only the snapshot is null-checked; authority and context are stored as given.
         */
        public LoginEvent(String authority, String context, DeviceInformation deviceInformation) {
            super(deviceInformation);
            Intrinsics.checkNotNullParameter(deviceInformation, "deviceInformation");
            this.authority = authority;
            this.context = context;
            this.deviceInformation = deviceInformation;
        }
    }

    /**
     * Same fields as LoginEvent; the distinct class keeps the two apart in equals and in the
     * uploader's branches.
     */
    public static final class LogoutEvent extends DiagnosticEvent {
        public final String authority;
        public final String context;
        public final DeviceInformation deviceInformation;

        public String toString() {
            return "Logout(authority=" + this.authority + ", context=" + this.context + ", deviceInformation=" + this.deviceInformation + ")";
        }

        public int hashCode() {
            return (((this.authority.hashCode() * 31) + this.context.hashCode()) * 31) + this.deviceInformation.hashCode();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LogoutEvent)) {
                return false;
            }
            LogoutEvent logoutEvent = (LogoutEvent) obj;
            return Intrinsics.areEqual(this.authority, logoutEvent.authority) && Intrinsics.areEqual(this.context, logoutEvent.context) && Intrinsics.areEqual(this.deviceInformation, logoutEvent.deviceInformation);
        }

        public DeviceInformation getDeviceInformation() {
            return this.deviceInformation;
        }

        public LogoutEvent(String authority, String context, DeviceInformation deviceInformation) {
            super(deviceInformation);
            Intrinsics.checkNotNullParameter(deviceInformation, "deviceInformation");
            this.authority = authority;
            this.context = context;
            this.deviceInformation = deviceInformation;
        }
    }
}
