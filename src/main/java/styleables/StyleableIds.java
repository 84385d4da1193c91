/*
 * Holds two fixed arrays of resource ids, shared as public static constants.
 */
package styleables;

public final class StyleableIds {
    public static final int[] styleableIdsPrimary = {2130969173, 2130969556};
    public static final int[] styleableIdsSecondary = {16842931, 2130969184, 2130969185, 2130969186, 2130969231, 2130969240, 2130969241};
}
