/*
 * A group of items under an id, with a selectable flag that is always false. The constructor
 * copies the given list, so later changes to the caller's list do not reach the group.
 */
package model;

import java.util.ArrayList;

public final class ItemGroup {
    public final int groupId;
    public final boolean selectable;
    public final ArrayList items;

    public ItemGroup(int groupId, ArrayList items) {
        this.items = new ArrayList(items);
        this.groupId = groupId;
        this.selectable = false;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (!(other instanceof ItemGroup)) {
            return false;
        }
        ItemGroup that = (ItemGroup) other;
        // groupId is not compared, so two groups with equal items are equal whatever their ids.
        // hashCode follows the same rule.
        return items.equals(that.items) && selectable == that.selectable;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(selectable).hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "{ " + items + " }";
    }
}
