/*
 * Child view model for tab selection that reuses the parent bottom navigation view model's layout
 * id and selectedTab holder, keeps a function from a String to a tab index, and owns its own
 * resetTab stream. onClickSelectedMenuItem publishes the clicked item's id as a ResetTab for
 * observers of resetTab.
 */
package app.tabs;

import androidx.lifecycle.MutableLiveData;

import app.dependencies.PackageNameResolver;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.ui.list.ListItem;
import viewmodel.BaseViewModel;

public final class TabSelectorViewModel extends BaseViewModel {
	public final Function1<String, Integer> tabSelector;
	public final BottomNavigationViewModel parent;

	public final MutableLiveData<Integer> selectedTab;
	public final MutableLiveData<ResetTab> resetTab;

	public TabSelectorViewModel(BottomNavigationViewModel bottomNavigationViewModel,
								Function1<String, Integer> tabSelector) {
		super(bottomNavigationViewModel.getLayoutId());
		Intrinsics.checkNotNullParameter(bottomNavigationViewModel, "bottomNavigationViewModel");
		this.parent = bottomNavigationViewModel;
		this.tabSelector = tabSelector;
		// The same MutableLiveData instance as the parent's, so a value set through either is seen
		// by observers of both.
		this.selectedTab = bottomNavigationViewModel.selectedTab;
		this.resetTab = new MutableLiveData<>();
	}

	/**
	 * A tap on the already selected tab: posts a reset of that tab.
	 */
	public final void onClickSelectedMenuItem(ListItem item) {
		// setValue must run on the main thread and notifies observers even when the new ResetTab
		// equals the last one, so tapping the same tab twice resets it twice.
		this.resetTab.setValue(new ResetTab(item.itemId));
	}
}
