package app.tabs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.g_2;
import androidx.lifecycle.h1_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.p0_2;
import androidx.lifecycle.s_2;

import app.dependencies.BottomNavigationFlow;

import edu.thei.mobile.R;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import q9.t0_2;

import yb.BaseViewModel;
import yb.ListItem;

public final class BottomNavigationViewModel extends
									  BaseViewModel {
	public final p0_2<LiveData<List<StatusResult>>> itemsSource = new p0_2<>();

	/**
	 * Each LiveData published on itemsSource is cast by LiveDataCast.
	 */
	public final n0_2 items =
	  h1_2.b(itemsSource, LiveDataCast.INSTANCE);

	public final p0_2<Integer> selectedTab = new p0_2<>();

	/**
	 * Starts empty, so the tab-count check stays false until at least two tabs arrive.
	 */
	public final p0_2<List<ListItem>> tabState =
	  new p0_2<List<ListItem>>((List) EmptyList.INSTANCE);

	public final g_2 isActive;
	public final g_2 keyboardState;

	public BottomNavigationViewModel(BottomNavigationFlow bottomNavigationConfiguration,
					   t0_2 isSoftKeyboardVisible) {
		super(
		R.layout.bottom_navigation_view_model);
		Intrinsics.checkNotNullParameter(isSoftKeyboardVisible, "isSoftKeyboardVisible");
		keyboardState = s_2.b(bottomNavigationConfiguration);
		// Combines "more than one tab" with keyboard visibility. Arity 3 counts both values plus
		// the continuation.
		isActive = s_2.b(new q9.p0_2(s_2.a(
		  h1_2.a(tabState, HasMultipleItems.INSTANCE)),
																  isSoftKeyboardVisible,
																  new IsActiveFunction(3, null)));
	}
}
