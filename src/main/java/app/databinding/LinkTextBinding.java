/*
 * Binds one TextView to a LinkViewModel by copying the model's text, text colour, style background
 * colour and clickable flag onto the view. A click turns the model's link URL into a RenviTro2
 * that is handed to the model's onUrlReady callback. No LiveData is observed, so the view changes
 * only when setVariable stores a new model or invalidateAll forces a pass; bit 1 marks a new model
 * and bit 2 a full rebind.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.listeners.ClickListener;
import kotlin.jvm.functions.Function0;
import edu.thei.mobile.R;
import renvitro.RenviTro;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import kotlin.jvm.internal.Intrinsics;
import app.webviewmodel.LinkStyle;
import app.webviewmodel.LinkViewModel;

public final class LinkTextBinding extends SingleViewBinding implements ClickListener.ClickCallback {
   public final ClickListener clickListener;
   public long dirtyFlags = -1L;

   public LinkTextBinding(View root) {
      // The layout's single bound view, at index 0, is the TextView kept as rootView.
      super(root, (TextView)((Object[])ViewDataBinding.mapBindings(null, root, 1, null, (SparseIntArray)null))[0]);
      ((TextView)this.rootView).setTag((Object)null);
      root.setTag(R.id.dataBinding, this);
      this.clickListener = new ClickListener(this, 1);
      synchronized(this) {
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   /**
    * Ignores the click id, and does nothing when there is no model or the URL is null. Otherwise
    * RenviTroCreator's getAppUrl and getBaseUrl must be set, or the init() exception is thrown,
    * and a null getApplicationId throws UninitializedPropertyAccessException. Every throwable is
    * rethrown unchecked through sneakyThrow, so the checked Exception escapes this listener
    * callback.
    */
   @Override
   public final void onItemClick(int sourceId) {
      try {
         LinkViewModel data = (LinkViewModel)this.data;
         if (data != null) {
            String url = data.link.url;
            if (url != null) {
               Function0 baseUrl = RenviTroCreator.getAppUrl;
               if (baseUrl != null) {
                  Function0 sitePath = RenviTroCreator.getBaseUrl;
                  if (sitePath != null) {
                     Function0 applicationId = RenviTroCreator.getApplicationId;
                     if (applicationId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        throw null;
                     }

                     RenviTro2 renviTro = new RenviTro2(url, baseUrl, sitePath, applicationId);
                     data.onUrlReady.invoke(renviTro);
                     return;
                  }
               }

               throw new Exception("RenviTroCreator.init() must be called before calling create()");
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final void executeBindings() {
      long dirty;
      synchronized(this) {
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      LinkViewModel data = (LinkViewModel)this.data;
      // Mask 3 covers both bits, so every pass with pending bits rebinds all five view properties;
      // a null model gives null text, colour 0 and a non-clickable view.
      long dataFlags = dirty & 3L;
      LinkStyle style = null;
      Spanned text = null;
      int backgroundColor = 0;
      int textColor;
      boolean clickable;
      if (dataFlags != 0L) {
         if (data != null) {
            text = data.text;
            style = data.style;
            textColor = data.textColor;
            clickable = data.clickable;
         } else {
            text = null;
            clickable = false;
            textColor = 0;
         }

         if (style != null) {
            backgroundColor = style.backgroundColor;
         }
      } else {
         clickable = false;
         textColor = 0;
      }

      if (dataFlags != 0L) {
         ((TextView)this.rootView).setBackground(new ColorDrawable(backgroundColor));
         ((TextView)this.rootView).setTextColor(textColor);
         TextViewBindingAdapter.setText((TextView)this.rootView, text);
         View textView = (TextView)this.rootView;
         textView.setOnClickListener(this.clickListener);
         // setClickable must come after setOnClickListener, which makes the view clickable, so
         // that a false clickable flag still holds.
         textView.setClickable(clickable);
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

   /**
    * Always returns false because this binding registers no observable fields.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.data = (LinkViewModel)variable;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(7);
      this.requestRebind();
      return true;
   }

   // Throws a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased and unchecked, so the throwable is rethrown unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
