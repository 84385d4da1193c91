/*
 * Binds a login layout made of a root RelativeLayout, a WebView and a BottomBarLoader without
 * moving any data into the views: executeBindings only clears dirtyFlags, and setVariable only
 * stores the SplashDialogViewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import edu.thei.mobile.R;
import db.SplashDialogViewModel;

import welbemex.kurogo.views.BottomBarLoader;

public final class LoginBinding extends LifecycleBinding {
   /**
    * Places the two views that have ids at indexes 1 (the WebView) and 2 (the loader) of the array
    * mapBindings returns.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.login_wview, 1);
      sViewsWithIds.put(R.id.login_bottomBarLoader, 2);
   }

   public LoginBinding(View root) {
      this(root, ViewDataBinding.mapBindings(null, root, 3, null, sViewsWithIds));
   }

   private LoginBinding(View root, Object[] bindings) {
      // No LiveData is registered, so the local field count is 0 and onFieldChange always returns
      // false.
      super(0, root, (View)null);
      ((RelativeLayout)bindings[0]).setTag((Object)null);
      BottomBarLoader bottomBarLoader = (BottomBarLoader)bindings[2];
      WebView webView = (WebView)bindings[1];
      root.setTag(R.id.dataBinding, this);
      synchronized(this) {
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public final void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public final void invalidateAll() {
       synchronized (this) {
           dirtyFlags = 2L;
       }
       requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   /**
    * Stores the model without setting a dirty bit or requesting a rebind.
    */
   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.viewModel = (SplashDialogViewModel)variable;
      return true;
   }
}
