/*
 * Abstract ViewDataBinding base that keeps a bound ViewModel and forwards its arguments to the
 * superclass in ViewDataBinding's own order.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

public abstract class LifecycleBinding extends ViewDataBinding {
   public ViewModel viewModel;

   public LifecycleBinding(int localFieldCount, View root, Object bindingComponent) {
      super(bindingComponent, root, localFieldCount);
   }
}
