/*
 * Maps a list to whether it holds more than one element, giving false for empty and single-item
 * lists.
 */
package app.tabs;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class HasMultipleItems extends Lambda implements Function1 {
    public static final HasMultipleItems INSTANCE = new HasMultipleItems(1);

    @Override
	public final Object invoke(Object p0) {
        return ((List) p0).size() > 1;
    }

	public HasMultipleItems(int i) {
        super(i);
    }
}
