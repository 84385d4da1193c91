package network;

import kotlin.jvm.internal.Intrinsics;

/**
 * The device's connection as NetworkMonitor last heard it: Connected (with what brought it back)
 * or Disconnected (with why).
 */
public abstract class ConnectionState {

    private ConnectionState() {
    }

    public static final class Connected extends ConnectionState {
        public enum Source { OTHER, UNBLOCKED }

        public final Source source;

        public Connected(Source source) {
            Intrinsics.checkNotNullParameter(source, "source");
            this.source = source;
        }

        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof Connected && source == ((Connected) other).source);
        }

        @Override
        public int hashCode() {
            return source.hashCode();
        }

        @Override
        public String toString() {
            return "Connected(source=" + source + ")";
        }
    }

    public static final class Disconnected extends ConnectionState {
        public enum Reason { BLOCKED, LOST, UNAVAILABLE }

        public final Reason reason;

        public Disconnected(Reason reason) {
            Intrinsics.checkNotNullParameter(reason, "reason");
            this.reason = reason;
        }

        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof Disconnected && reason == ((Disconnected) other).reason);
        }

        @Override
        public int hashCode() {
            return reason.hashCode();
        }

        @Override
        public String toString() {
            return "Disconnected(reason=" + reason + ")";
        }
    }
}
