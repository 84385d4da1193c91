/*
 * Tab configuration holding an ordered list of tabs. Equality and hashing follow the list
 * contents, so two instances with equal tabs in the same order compare equal.
 */
package app.api.sequencer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * A grouped set of tabs
 */
public final class TabbedResponse extends TabConfiguration {
    public final List<TabInfo> tabInfos;

    public TabbedResponse(ArrayList<TabInfo> tabInfos) {
        this.tabInfos = tabInfos;
    }

    @Override
    public final String toString() {
        // The text form starts with "Tabbed(", not the class name.
        return "Tabbed(tabInfos=" + this.tabInfos + ")";
    }

    @Override
    public final int hashCode() {
        // Hashing expects a non-null list.
        return this.tabInfos.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TabbedResponse) {
                TabbedResponse other = (TabbedResponse) o;
                if (Intrinsics.areEqual(this.tabInfos, other.tabInfos)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
