/*
 * Pairs a capability name with an enabled flag, compared and hashed by both fields. The
 * constructor rejects a null name through checkNotNullParameter, which is why hashCode can call
 * name.hashCode() without a null check.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class Capability {
    public final String name;

    public final boolean enabled;

    public Capability(String capabilityName, boolean isEnabled) {
        Intrinsics.checkNotNullParameter(capabilityName, "capabilityName");
        this.name = capabilityName;
        this.enabled = isEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Capability)) {
            return false;
        }
        Capability capability = (Capability) other;
        if (!Intrinsics.areEqual((Object) this.name, (Object) capability.name)) {
            return false;
        }
        return this.enabled == capability.enabled;
    }

    public int hashCode() {
        int hashCode = this.name.hashCode() * 31;
        return Boolean.hashCode(this.enabled) + hashCode;
    }

    public String toString() {
        // The labels use the constructor's parameter names, capabilityName and isEnabled, not the
        // field names.
        return "Capability(capabilityName=" + this.name + ", isEnabled=" + this.enabled + ")";
    }
}
