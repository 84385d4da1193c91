/*
 * Abstract ViewDataBinding base with no observed fields that keeps a BaseViewModel data value and
 * the three views a subclass passes in, stored in the order given.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import viewmodel.BaseViewModel;

public abstract class TripleViewBinding extends ViewDataBinding {
   public BaseViewModel data;
   public final View firstView;
   public final View secondView;
   public final View thirdView;

   public TripleViewBinding(View root, View firstView, View secondView, View thirdView) {
      super((View)null, root, 0);
      this.firstView = firstView;
      this.secondView = secondView;
      this.thirdView = thirdView;
   }
}
