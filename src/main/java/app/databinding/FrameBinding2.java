/*
 * Binds a FrameLayout to the content LiveData of a ContentViewModel and passes the current value
 * to RenviTroCreator.setViewModelView when that LiveData changes, the model is replaced or a full
 * rebind is requested. Bit 1 marks a content change from onFieldChange, bit 2 a new model from
 * setVariable, and bit 4 the constructor or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import edu.thei.mobile.R;
import renvitro.RenviTroCreator;
import viewmodel.BaseViewModel;
import app.webviewmodel.ContentViewModel;

public final class FrameBinding2 extends BaseViewBinding {
   public final FrameLayout mboundView0;
   public long dirtyFlags = -1L;

   public FrameBinding2(View root) {
      this(root, ViewDataBinding.mapBindings(null, root, 1, null, (SparseIntArray)null));
   }

   private FrameBinding2(View root, Object[] bindings) {
      super(1, root, (View)null);
      this.mboundView0 = (FrameLayout)bindings[0];
      this.mboundView0.setTag((Object)null);
      root.setTag(R.id.dataBinding, this);
      synchronized(this) {
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }

   @Override
   public final void executeBindings() {
      long dirty;
      synchronized(this) {
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      ContentViewModel viewModel = (ContentViewModel)this.viewModel;
      BaseViewModel content = null;
      // Mask 7 covers all three bits, so any pending change re-registers slot 0 and re-reads the
      // content; with no model or no value yet, content stays null and null is what gets passed
      // on.
      if ((dirty & 7L) != 0L) {
         MutableLiveData<BaseViewModel> contentData;
         if (viewModel != null) {
            contentData = viewModel.content;
         } else {
            contentData = null;
         }

         this.updateLiveDataRegistration(0, contentData);
         if (contentData != null) {
            content = (BaseViewModel)contentData.getValue();
         }
      }

      if ((dirty & 7L) != 0L) {
         RenviTroCreator.setViewModelView(this.mboundView0, content);
      }
   }

   @Override
   public final void invalidateAll() {
       synchronized (this) {
           dirtyFlags = 4L;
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

   /**
    * Only slot 0 with fieldId 0 sets bit 1 and returns true; anything else returns false and
    * leaves dirtyFlags unchanged.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         return false;
      }

      MutableLiveData liveData = (MutableLiveData)object;
      if (fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            changed = true;
         }
      }

      return changed;
   }

   /**
    * Casts any variable to ContentViewModel regardless of variableId and sets bit 2.
    */
   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.viewModel = (ContentViewModel)variable;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(7);
      this.requestRebind();
      return true;
   }
}
