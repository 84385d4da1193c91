/*
 * Row model for the close entry of the user menu. It is bound to the close_user_menu_view_model
 * layout and holds the label and the callback run when the row is tapped; a null label or callback
 * is rejected.
 */
package usermenu;

import edu.thei.mobile.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import viewmodel.BaseViewModel;

public final class CloseMenuViewModel extends BaseViewModel {
    public final String title;
    public final Function0<Unit> onClick;

    public CloseMenuViewModel(String title, Function0<Unit> onClick) {
        super(R.layout.close_user_menu_view_model);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.title = title;
        this.onClick = onClick;
    }
}
