/*
 * Is a shared stateless function that turns any value into a Boolean, true exactly when the value
 * is non-null; the single selector instance is reused wherever the mapping is needed.
 */
package app.webviewmodel;

/**
 * Maps the menu response (already null when it has no sections) to whether there is a menu: the
 * toolbar offers the menu action and the drawer unlocks only then.
 */
public final class TitleSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final TitleSelector selector = new TitleSelector(1);

    public TitleSelector(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(obj != null);
    }
}
