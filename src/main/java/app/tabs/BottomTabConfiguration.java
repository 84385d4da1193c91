/*
 * Immutable pairing of a content tab configuration with a flow of badge StatusResult values,
 * compared and hashed on both fields so equal pairs match in hash-based collections.
 */
package app.tabs;

import app.content.ContentTabConfiguration;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.internal.Intrinsics;

public final class BottomTabConfiguration {

	public final Flow<StatusResult> badgeConfiguration;
	public final ContentTabConfiguration contentTabConfiguration;

	@SuppressWarnings("unchecked")
	public BottomTabConfiguration(ContentTabConfiguration contentTabConfiguration,
								  Flow<? extends StatusResult> badgeConfiguration) {
		Intrinsics.checkNotNullParameter(badgeConfiguration, "badgeConfiguration");
		this.contentTabConfiguration = contentTabConfiguration;
		// Taking a wildcard lets callers pass, say, a Flow<StatusResult.Indexed>; the unchecked
		// cast stores it under the wider element type.
		this.badgeConfiguration = (Flow<StatusResult>) badgeConfiguration;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof BottomTabConfiguration)) return false;

		BottomTabConfiguration that = (BottomTabConfiguration) o;
		if (!Intrinsics.areEqual(this.contentTabConfiguration, that.contentTabConfiguration)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.badgeConfiguration, that.badgeConfiguration)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Adds badgeConfiguration's hash to 31 times contentTabConfiguration's, covering the same
		// two fields that equals compares.
		return badgeConfiguration.hashCode() + contentTabConfiguration.hashCode() * 31;
	}

	@Override
	public String toString() {
		return "BottomTabConfiguration(contentTabConfiguration=" + contentTabConfiguration +
			   ", badgeConfiguration=" + badgeConfiguration + ")";
	}
}
