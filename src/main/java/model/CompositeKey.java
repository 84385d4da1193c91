/*
 * A value holding two barcode data characters and a finder pattern, any of which may be null.
 * Equality compares all three fields, with null matching only null. The hash XORs the three
 * hashes, so swapping first and second keeps the same hash while equality still tells the keys
 * apart.
 */
package model;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class CompositeKey {
    public final DataCharacter first;
    public final DataCharacter second;
    public final FinderPattern third;

    public CompositeKey(DataCharacter first, DataCharacter second, FinderPattern third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public boolean equals(Object other) {
        if (!(other instanceof CompositeKey)) {
            return false;
        }
        CompositeKey that = (CompositeKey) other;
        if (first == null ? that.first != null : !first.equals(that.first)) {
            return false;
        }
        if (second == null ? that.second != null : !second.equals(that.second)) {
            return false;
        }
        return third == null ? that.third == null : third.equals(that.third);
    }

    public int hashCode() {
        int result = first == null ? 0 : first.hashCode();
        result ^= second == null ? 0 : second.hashCode();
        return result ^ (third == null ? 0 : third.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        sb.append(first);
        sb.append(" , ");
        sb.append(second);
        sb.append(" : ");
        // Only the finder pattern's value is printed, or the text null when there is none. The two
        // characters print through their own toString.
        sb.append(third == null ? "null" : third.getValue());
        sb.append(" ]");
        return sb.toString();
    }
}
