/*
 * Event value naming the index of a tab to reset, with equality and hash by that index alone.
 */
package app.tabs;

public final class ResetTab {
	public final int tabIndex;

	public ResetTab(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	/** The tab's index, as ContentInitCollector reads a selection of the tab. */
	public final int getIndex() {
		return tabIndex;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ResetTab)) return false;

		ResetTab that = (ResetTab) o;
		if (this.tabIndex != that.tabIndex) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Integer.hashCode returns the int itself, so tab 3 hashes to 3.
		return Integer.hashCode(tabIndex);
	}

	@Override
	public String toString() {
		return "ResetTab(tabIndex=" + tabIndex + ")";
	}
}
