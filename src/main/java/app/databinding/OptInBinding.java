/*
 * Binds a RecyclerView to the channels LiveData of a ChannelListViewModel and passes the current
 * list to RecyclerBindings.setItems when the list changes, the model is replaced or a full rebind
 * is requested. Bit 1 marks a list change from onFieldChange, bit 2 a new model from setVariable,
 * and bit 4 the constructor or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import channels.ChannelListViewModel;
import edu.thei.mobile.R;
import app.ui.RecyclerBindings;

import java.util.List;

public final class OptInBinding extends LifecycleBinding {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public final RecyclerView channelList;
   public long dirtyFlags = -1L;

   static {
      // These ids place the two views at indexes 2 and 3 of the bindings array; the constructor
      // casts them but keeps neither in a field.
      sViewsWithIds.put(R.id.message_type_selector, 2);
      sViewsWithIds.put(R.id.opt_in_channels_button, 3);
   }

   public OptInBinding(View root) {
      this(root, ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
   }

   private OptInBinding(View root, Object[] bindings) {
      // One local field, slot 0, for the channels LiveData.
      super(1, root, (View)null);
      ((ConstraintLayout)bindings[0]).setTag((Object)null);
      this.channelList = (RecyclerView)bindings[1];
      this.channelList.setTag((Object)null);
      TextView messageTypeSelector = (TextView)bindings[2];
      TextView optInChannelsButton = (TextView)bindings[3];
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

      ChannelListViewModel viewModel = (ChannelListViewModel)this.viewModel;
      List channels = null;
      // Every pending bit falls in mask 7, so each pass re-registers slot 0 on the current model's
      // channels and reads its value; the list passed on is null when there is no model or no
      // value yet.
      if ((dirty & 7L) != 0L) {
         LiveData channelsData;
         if (viewModel != null) {
            channelsData = viewModel.channels;
         } else {
            channelsData = null;
         }

         this.updateLiveDataRegistration(0, channelsData);
         if (channelsData != null) {
            channels = (List)channelsData.getValue();
         }
      }

      if ((dirty & 7L) != 0L) {
         RecyclerBindings.setItems(this.channelList, channels);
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
    * Only a whole-value change (fieldId 0) on slot 0 sets bit 1 and returns true.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         return false;
      }

      LiveData liveData = (LiveData)object;
      if (fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            changed = true;
         }
      }

      return changed;
   }

   /**
    * Casts any variable to ChannelListViewModel regardless of variableId and sets bit 2.
    */
   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.viewModel = (ChannelListViewModel)variable;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(7);
      this.requestRebind();
      return true;
   }
}
