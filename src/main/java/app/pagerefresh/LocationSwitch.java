package app.pagerefresh;

import f9.k_2;

public final class LocationSwitch extends BaseUrlProvider {
	public final String baseUrl, fullUrl;

	public LocationSwitch(String baseUrl, String fullUrl) {
		// Both URLs are checked before the superclass sees baseUrl.
		k_2.e(baseUrl, "baseUrl");
		k_2.e(fullUrl, "fullUrl");
		super(baseUrl);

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

		if (!(other instanceof LocationSwitch)) {
			return false;
		}

		LocationSwitch o = (LocationSwitch) other;
		if (!k_2.a(baseUrl, o.baseUrl)) {
			return false;
		}

		if (!k_2.a(fullUrl, o.fullUrl)) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		// Agrees with equals: both fields feed the hash, baseUrl weighted by 31.
		return fullUrl.hashCode() + (baseUrl.hashCode() * 31);
	}

	@Override
	public final String toString() {
		return "LocationSwitch(baseUrl=" + baseUrl + ", fullUrl=" + fullUrl + ")";
	}
}
