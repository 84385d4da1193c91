/*
 * Bottom navigation state held as LiveData: items follows whichever list source was last put into
 * itemsSource, selectedTab and tabState are plain holders, and isActive is derived from tabState
 * and the soft keyboard flow. isActive is true only while tabState has more than one item and the
 * keyboard is hidden, so with three tabs and the keyboard up it is false. keyboardState mirrors
 * the bottomNavigationConfiguration flow.
 */
package app.tabs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.dependencies.BottomNavigationFlow;

import edu.thei.mobile.R;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlow;

import viewmodel.BaseViewModel;
import app.ui.list.ListItem;

public final class BottomNavigationViewModel extends
									  BaseViewModel {
	public final MutableLiveData<LiveData<List<StatusResult>>> itemsSource = new MutableLiveData<>();

	/**
	 * switchMap with an identity function subscribes to each new LiveData set in itemsSource and
	 * stops observing the one before it.
	 */
	public final LiveData items =
	  Transformations.switchMap(itemsSource, LiveDataCast.INSTANCE);

	public final MutableLiveData<Integer> selectedTab = new MutableLiveData<>();

	/**
	 * Starting from an empty list makes HasMultipleItems yield false, so isActive begins false.
	 */
	public final MutableLiveData<List<ListItem>> tabState =
	  new MutableLiveData<List<ListItem>>((List) kotlin.collections.CollectionsKt.emptyList());

	public final LiveData isActive;
	public final LiveData keyboardState;

	public BottomNavigationViewModel(BottomNavigationFlow bottomNavigationConfiguration,
					   StateFlow isSoftKeyboardVisible) {
		super(
		R.layout.bottom_navigation_view_model);
		Intrinsics.checkNotNullParameter(isSoftKeyboardVisible, "isSoftKeyboardVisible");
		keyboardState = FlowLiveDataConversions.asLiveData(bottomNavigationConfiguration);
		// combine reruns IsActiveFunction whenever either input emits; a StateFlow always holds a
		// value, so a result appears as soon as tabState has one.
		isActive = FlowLiveDataConversions.asLiveData(kotlinx.coroutines.flow.FlowKt.combine(FlowLiveDataConversions.asFlow(
		  Transformations.map(tabState, HasMultipleItems.INSTANCE)),
																  isSoftKeyboardVisible,
																  new IsActiveFunction(3, null)));
	}
}
