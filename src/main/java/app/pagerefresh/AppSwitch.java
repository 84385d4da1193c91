/*
 * Holds a base URL and a full URL as an immutable value; getUrl reports only the base, while
 * equality, hashing and the text form use both, so two instances with the same base but different
 * full URLs are unequal.
 */
package app.pagerefresh;

import kotlin.jvm.internal.Intrinsics;

public final class AppSwitch extends BaseUrlProvider {
	public final String baseUrl, fullUrl;

	public AppSwitch(String baseUrl, String fullUrl) {
		super(baseUrl);
		// Both URLs are checked before any field of this class is set.
		Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
		Intrinsics.checkNotNullParameter(fullUrl, "fullUrl");

		this.baseUrl = baseUrl;
		this.fullUrl = fullUrl;
	}

	@Override
	public final String getUrl() {
		return baseUrl;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof AppSwitch)) {
			return false;
		}

		AppSwitch o = (AppSwitch) other;
		if (!Intrinsics.areEqual(baseUrl, o.baseUrl)) {
			return false;
		}

		if (!Intrinsics.areEqual(fullUrl, o.fullUrl)) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		// Both fields are non-null after construction, so no null guard is needed; the base hash
		// is weighted by 31 before the full hash is added.
		return fullUrl.hashCode() + (baseUrl.hashCode() * 31);
	}

	@Override
	public final String toString() {
		return "AppSwitch(baseUrl=" + baseUrl + ", fullUrl=" + fullUrl + ")";
	}
}
