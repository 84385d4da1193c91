package usermenu;

import edu.thei.mobile.R;

import functions.Function0;

import f9.Intrinsics;

import stdlib.Unit;

import viewmodel.BaseViewModel;

/**
 * Menu row showing the close label that runs onClick when used; title and onClick must be
 * non-null.
 */
public final class CloseMenuViewModel extends BaseViewModel {
    public final String title;
    public final Function0<Unit> onClick;

    public CloseMenuViewModel(String title, Function0<Unit> onClick) {
        super(R.layout.close_user_menu_view_model);
        Intrinsics.e(title, "title");
        Intrinsics.e(onClick, "onClick");
        this.title = title;
        this.onClick = onClick;
    }
}
