/*
 * Read side of the app lock: `getState` returns a snapshot pairing the locked flag with the list
 * of authorities, and the other methods change the timeout or lock the app. As an `Observable`,
 * implementations can notify callbacks of property changes.
 */
package applock;

import androidx.databinding.Observable;

import java.util.List;

public interface AppLockRepository extends Observable {
    /**
     * Returns whether the app is locked, together with the authorities.
     */
    AppLockResult getState();

    /**
     * Immutable value pair compared by content, so two snapshots with the same flag and an equal
     * list are equal.
     */
    final class AppLockResult {
        public final boolean isLocked;
        public final List<String> kgoAuthorities;

        public AppLockResult(List kgoAuthorities, boolean isLocked) {
            // A null list is rejected with an exception, so `kgoAuthorities` is never null and
            // `hashCode` can call it directly.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(kgoAuthorities, "kgoAuthorities");
            this.isLocked = isLocked;
            this.kgoAuthorities = kgoAuthorities;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AppLockResult)) {
                return false;
            }
            AppLockResult appLockResult = (AppLockResult) other;
            boolean z = appLockResult.isLocked;
            boolean z2 = this.isLocked;
            if (z2 != z) {
                return false;
            }
            // Null-aware `equals` on the lists; it is reached only after the flags matched.
            return kotlin.jvm.internal.Intrinsics.areEqual(this.kgoAuthorities, appLockResult.kgoAuthorities);
        }

        @Override
        public final int hashCode() {
            // `Boolean.hashCode` gives 1231 for true and 1237 for false, so a locked snapshot
            // contributes 1231 * 31 = 38161 before the list hash is added.
            int hash = Boolean.hashCode(this.isLocked) * 31;
            return this.kgoAuthorities.hashCode() + hash;
        }

        @Override
        public final String toString() {
            return "AppLockResult(isLocked=" + this.isLocked + ", kgoAuthorities=" + this.kgoAuthorities + ")";
        }
    }

    void resetTimeout();

    void setAuthority(String authority);

    Long getTimeoutMillis();

    void saveTimeout(String authority, long timeoutMillis);

    void lock();
}
