/*
 * Pairs a required moduleId with an optional parentId; both are compared and hashed.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

public final class Module {
    public final String moduleId;
    public final String parentId;

    public Module(String moduleId, String parentId) {
        this.moduleId = moduleId;
        this.parentId = parentId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Module)) {
            return false;
        }
        Module module = (Module) obj;
        return Intrinsics.areEqual(this.moduleId, module.moduleId) && Intrinsics.areEqual(this.parentId, module.parentId);
    }

    @Override
    public final int hashCode() {
        // moduleId is hashed without a null check, so it must be non-null. For moduleId "a" (hash
        // 97) and a null parentId, the result is 97 times 31 plus 0, which is 3007.
        int hash = this.moduleId.hashCode() * 31;
        String parentId = this.parentId;
        return hash + (parentId == null ? 0 : parentId.hashCode());
    }

    @Override
    public final String toString() {
        return "Module(moduleId=" + this.moduleId + ", parentId=" + this.parentId + ")";
    }
}
