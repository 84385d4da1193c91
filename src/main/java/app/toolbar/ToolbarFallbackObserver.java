/*
 * Observer of the navigation menu action that feeds ToolbarViewModel.actionResult. A real
 * navigation action is published as it is. Null or NoAction.EMPTY falls back to the view model's
 * own action value. So whenever a navigation action is set, it overrides the toolbar's action.
 */
package app.toolbar;

import androidx.lifecycle.MediatorLiveData;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToolbarFallbackObserver extends Lambda<Unit> implements Function1<MenuAction, Unit> {
   public final MediatorLiveData<MenuAction> mediator;
   public final ToolbarViewModel viewModel;

   public ToolbarFallbackObserver(MediatorLiveData<MenuAction> mediator, ToolbarViewModel viewModel) {
      super(1);
      this.mediator = mediator;
      this.viewModel = viewModel;
   }

   @Override
   public Unit invoke(MenuAction action) {
      MenuAction current;
      if (action != null) {
         current = action;
      } else {
         current = NoAction.EMPTY;
      }

      if (Objects.equals(current, NoAction.EMPTY)) {
         current = this.viewModel.action.getValue();
      }

      this.mediator.setValue(current);
      return Unit.INSTANCE;
   }
}
