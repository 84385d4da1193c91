/*
 * Observer of ToolbarViewModel.action. It publishes the navigation action when that is set and is
 * not EMPTY, and otherwise publishes the incoming action. So the toolbar's own action shows only
 * while navigation has none.
 */
package app.toolbar;

import androidx.lifecycle.MediatorLiveData;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToolbarMergeObserver extends Lambda<Unit> implements Function1<MenuAction, Unit> {
   public final MediatorLiveData<MenuAction> mediator;
   public final ToolbarViewModel viewModel;

   public ToolbarMergeObserver(MediatorLiveData<MenuAction> mediator, ToolbarViewModel viewModel) {
      super(1);
      this.viewModel = viewModel;
      this.mediator = mediator;
   }

   @Override
   public Unit invoke(MenuAction action) {
      MenuAction current = this.viewModel.navigationAction.getValue();
      if (current == null) {
         current = NoAction.EMPTY;
      }

      if (Objects.equals(current, NoAction.EMPTY)) {
         current = action;
      }

      this.mediator.setValue(current);
      return Unit.INSTANCE;
   }
}
