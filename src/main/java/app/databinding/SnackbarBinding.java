/*
 * Binds a snackbar row (a container with an icon and a label) to a ConnectivityBanner. The
 * connectivityFlow LiveData shows or hides the icon and offlineMessage fills the label. Tapping
 * the container launches a refresh coroutine in the banner's scope when the banner reports it can
 * be reached. Bit 1 marks a connectivityFlow change, bit 2 a new banner from setVariable, and bit
 * 4 the constructor or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.content.ConnectivityBanner;
import app.content.RefreshCoroutineKt;
import app.ui.listeners.ClickListener;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import edu.thei.mobile.R;
import kotlin.jvm.internal.Intrinsics;

public final class SnackbarBinding extends IconTextBinding implements ClickListener.ClickCallback {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public final ClickListener clickListener;
   public long dirtyFlags = -1L;

   static {
      // Only the action view is found by id, at index 3; the constructor casts it but does not
      // keep it.
      sViewsWithIds.put(R.id.snackbar_action, 3);
   }

   public SnackbarBinding(View root) {
      this(root, ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
   }

   private SnackbarBinding(View root, Object[] bindings) {
      super(root, (LinearLayout)bindings[0], (ImageView)bindings[1], (TextView)bindings[2]);
      ImageView actionView = (ImageView)bindings[3];
      this.container.setTag((Object)null);
      this.icon.setTag((Object)null);
      this.label.setTag((Object)null);
      root.setTag(R.id.dataBinding, this);
      this.clickListener = new ClickListener(this, 1);
      synchronized(this) {
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }

   /**
    * Ignores the click id. The refresh runs only if the banner exists and canBeReached currently
    * holds exactly TRUE, so false or no value does nothing.
    */
   @Override
   public final void onItemClick(int sourceId) {
      ConnectivityBanner viewModel = this.viewModel;
      if (viewModel != null && Intrinsics.areEqual(viewModel.canBeReached.getValue(), Boolean.TRUE)) {
         BuildersKt.launch(viewModel.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RefreshCoroutineKt.refresh(viewModel, continuation));
      }
   }

   @Override
   public final void executeBindings() {
      long dirty;
      synchronized(this) {
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      String message = null;
      boolean iconVisible = false;
      ConnectivityBanner viewModel = this.viewModel;
      if ((dirty & 7L) != 0L) {
         // offlineMessage is a plain field, not observed, so it is re-read only for a new banner
         // or a full rebind (mask 6). A bit-1-only pass leaves message null but also skips setText
         // below, so the label keeps its text.
         if ((dirty & 6L) != 0L && viewModel != null) {
            message = viewModel.offlineMessage;
         } else {
            message = null;
         }

         LiveData<Boolean> iconVisibleData;
         if (viewModel != null) {
            iconVisibleData = viewModel.connectivityFlow;
         } else {
            iconVisibleData = null;
         }

         // Slot 0 follows connectivityFlow; with a null banner the registration is dropped and the
         // icon is hidden.
         this.updateLiveDataRegistration(0, iconVisibleData);
         Boolean iconVisibleValue;
         if (iconVisibleData != null) {
            iconVisibleValue = iconVisibleData.getValue();
         } else {
            iconVisibleValue = null;
         }

         iconVisible = ViewDataBinding.safeUnbox(iconVisibleValue);
      }

      if ((dirty & 4L) != 0L) {
         // The listener goes on the container only in a full rebind, because it never changes.
         this.container.setOnClickListener(this.clickListener);
      }

      if ((dirty & 7L) != 0L) {
         // GONE rather than INVISIBLE, so a hidden icon gives up its space in the row.
         this.icon.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
      }

      if ((dirty & 6L) != 0L) {
         TextViewBindingAdapter.setText(this.label, message);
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

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.viewModel = (ConnectivityBanner)variable;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(7);
      this.requestRebind();
      return true;
   }
}
