/*
 * Holds a tabbed pager's pages and their titles as two lists kept as given, rendered with the
 * pager layout; index i of titles labels index i of viewModels.
 */
package app.viewmodel;

import java.util.List;

import edu.thei.mobile.R;
import viewmodel.BaseViewModel;

/**
 * Pages shown side by side under a tab bar: one view model and one tab title per page.
 */
public final class TabItem extends BaseViewModel {
    public final List<BaseViewModel> viewModels;
    public final List<String> titles;

    public TabItem(List<BaseViewModel> viewModels, List<String> titles) {
        super(R.layout.view_pager_view_model);
        this.viewModels = viewModels;
        this.titles = titles;
    }
}
