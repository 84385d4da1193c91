/*
 * Names of the two icons for one tab, one for the default state and one for the active state, with
 * value equality over both names.
 */
package app.tabs;

import kotlin.jvm.internal.Intrinsics;

public final class IconConfig {
	public final String defaultIcon;
	public final String activeIcon;

	public IconConfig(String defaultIcon, String activeIcon) {
		// Only the active name is null-checked, reported under the parameter name active.
		Intrinsics.checkNotNullParameter(activeIcon, "active");
		this.defaultIcon = defaultIcon;
		this.activeIcon = activeIcon;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof IconConfig)) return false;

		IconConfig that = (IconConfig) o;
		if (!Intrinsics.areEqual(this.defaultIcon, that.defaultIcon)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.activeIcon, that.activeIcon)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// activeIcon's hash plus 31 times defaultIcon's, consistent with equals comparing both
		// names.
		return activeIcon.hashCode() + defaultIcon.hashCode() * 31;
	}

	@Override
	public String toString() {
		return "IconConfig(default=" + defaultIcon + ", active=" + activeIcon + ")";
	}
}
