/*
 * A zero-argument Kotlin function object, usable where a () -> Unit is expected, that dismisses
 * the popup it was built with; super(0) records arity zero.
 */
package usermenu;

import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Closes the user menu's popup.
 */
public final class DismissPopupFunction extends Lambda<Unit> implements Function0<Unit> {
    public final PopupWindow popup;

    public DismissPopupFunction(PopupWindow popup) {
        super(0);
        this.popup = popup;
    }

    @Override
    public final Unit invoke() {
        this.popup.dismiss();
        return Unit.INSTANCE;
    }
}
