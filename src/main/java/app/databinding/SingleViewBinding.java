/*
 * Abstract ViewDataBinding base with no observed fields that keeps a BaseViewModel data value and
 * the one view a subclass binds.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import viewmodel.BaseViewModel;

public abstract class SingleViewBinding extends ViewDataBinding {
   public BaseViewModel data;
   public final View rootView;

   public SingleViewBinding(View root, View rootView) {
      super((View)null, root, 0);
      this.rootView = rootView;
   }
}
