/*
 * View model for a toolbar: it holds title, loading, visibility and menu-item state, and merges
 * the screen's own action with a navigation menu action into actionResult. The two merge observers
 * write into one MediatorLiveData, and each favors the navigation action unless it is null or
 * NoAction.EMPTY. currentAction turns that result into a has-action flag. Native requests from
 * observable are mapped to URLs and combined with visible through LiveDataUtils.whenTrue into
 * mergedMenu. Whether that value is null then goes with title into titleSource.
 */
package app.toolbar;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.livedata.LiveDataUtils;
import viewmodel.BaseViewModel;

import edu.thei.mobile.R;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

import kotlinx.coroutines.flow.Flow;

public final class ToolbarViewModel extends BaseViewModel {
   public final MediatorLiveData mergedMenu;
   public final MutableLiveData<MenuAction> action;
   public final LiveData<Boolean> currentAction;
   public final LiveData<MenuAction> navigationAction;
   public final MediatorLiveData titleSource;
   public final MediatorLiveData<MenuAction> actionResult;
   public final MutableLiveData<Boolean> visible;
   /**
    * Whether the toolbar shows at all (the binding's root view); ToolbarVisibilityCollector hides
    * it on a site home without a top navigation bar. Distinct from visible, which only lets the
    * nav-bar image stand in for the title (at a stack's root).
    */
   public final MutableLiveData<Boolean> isVisible = new MutableLiveData<>(Boolean.TRUE);
   public final LiveData toolbarSource;
   public final MutableLiveData<List<MenuEntry>> menuItems;
   public final MutableLiveData<Boolean> isLoading;
   public final MutableLiveData<String> title;

   public ToolbarViewModel(Flow feed,
                           MediatorLiveData<MenuAction> navigationMenuAction,
                           Flow observable) {
      super(R.layout.toolbar_view_model);
      this.navigationAction = navigationMenuAction;
      this.isLoading = new MutableLiveData<>(Boolean.FALSE);
      this.title = new MutableLiveData<>();
      // asLiveData collects the flow only while the LiveData has active observers.
      this.toolbarSource = FlowLiveDataConversions.asLiveData(feed);
      this.menuItems = new MutableLiveData<>(CollectionsKt.emptyList());
      // action starts at EMPTY rather than null, so both observers see a defined no-action state
      // from the start.
      this.action = new MutableLiveData<>(NoAction.EMPTY);
      this.visible = new MutableLiveData<>(Boolean.TRUE);
      LiveData currentFeed = Transformations.map(FlowLiveDataConversions.asLiveData(observable), ToolbarMapper.INSTANCE);
      this.mergedMenu = LiveDataUtils.whenTrue(currentFeed, this.visible);
      this.titleSource = LiveDataUtils.whenTrue(this.title, Transformations.map(this.mergedMenu, IsNullStringPredicate.INSTANCE));
      // Both sources share this mediator, so whichever one changes, the result follows the same
      // rule: the navigation action first, with the screen's action as fallback.
      MediatorLiveData<MenuAction> result = new MediatorLiveData<>();
      ToolbarMergeObserver observer = new ToolbarMergeObserver(result, this);
      // addSource takes an Observer, so each Kotlin function is wrapped in ObserverWrapper.
      result.addSource(this.action, new ToolbarViewModel.ObserverWrapper(observer));
      ToolbarFallbackObserver fallbackObserver = new ToolbarFallbackObserver(result, this);
      result.addSource(navigationMenuAction, new ToolbarViewModel.ObserverWrapper(fallbackObserver));
      this.actionResult = result;
      // currentAction is true only while actionResult holds an action other than null or EMPTY.
      this.currentAction = Transformations.map(this.actionResult, HasActionPredicate.INSTANCE);
   }

   /**
    * Observer adapter whose equals and hashCode go by the wrapped function, so two wrappers of the
    * same function count as one observer. equals accepts any Observer that is also a
    * FunctionAdapter.
    */
   public static final class ObserverWrapper implements Observer<MenuAction>, FunctionAdapter {
      public final Function1<MenuAction, Unit> function;

      public ObserverWrapper(Function1<MenuAction, Unit> function) {
         this.function = function;
      }

      @Override
      public final Function1<MenuAction, Unit> getFunctionDelegate() {
         return this.function;
      }

      @Override
      public final void onChanged(MenuAction value) {
         this.function.invoke(value);
      }

      @Override
      public final boolean equals(Object other) {
         boolean isEqual = false;
         if (other instanceof Observer && other instanceof FunctionAdapter) {
            isEqual = Objects.equals(this.function, ((FunctionAdapter) other).getFunctionDelegate());
         }

         return isEqual;
      }

      @Override
      public final int hashCode() {
         return this.function.hashCode();
      }
   }
}
