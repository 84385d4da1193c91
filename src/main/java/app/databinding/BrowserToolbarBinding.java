/*
 * Binds a four-button browser toolbar to an ApiRequest view model. The model's forward, back and
 * navigable LiveData flags enable the buttons, its theme LiveData colours the bar and tints the
 * icons, and each click emits a matching ResponseBody event. State passes through dirtyFlags:
 * onFieldChange sets bits for LiveData changes, setVariable for a new model, and invalidateAll and
 * the constructor for a full rebind. executeBindings then reads and clears those bits and touches
 * only the affected views. Bit 1 is forward, 2 back, 4 navigable, 8 theme, 16 the view model and
 * 32 a full rebind.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ui.listeners.ClickListener;
import edu.thei.mobile.R;
import kotlin.jvm.internal.Intrinsics;
import site.theme.InternalBrowserControlTheme;
import app.webviewmodel.ApiRequest;

import java.util.Locale;

public final class BrowserToolbarBinding extends BaseViewBinding implements ClickListener.ClickCallback {
   public final ImageButton backButton;
   public final ClickListener backListener;
   public final ImageButton forwardButton;
   public final ClickListener forwardListener;
   public final ImageButton externalButton;
   public final ClickListener externalListener;
   public final ImageButton refreshButton;
   public final ClickListener refreshListener;
   public final LinearLayout toolbarLayout;
   /**
    * Starts with every bit set, but the constructor replaces it with 32 before the first rebind;
    * each method here that reads or writes it does so under synchronized(this).
    */
   public long dirtyFlags = -1L;

   public BrowserToolbarBinding(View root) {
      // mapBindings gathers the five bound views into an array that the private constructor casts
      // by index: 0 the layout, then back, forward, external and refresh.
      this(root, ViewDataBinding.mapBindings(null, root, 5, null, (SparseIntArray) null));
   }

   private BrowserToolbarBinding(View root, Object[] bindings) {
      super(4, root, (View)null);
      this.toolbarLayout = (LinearLayout)bindings[0];
      // Each mapped view's tag is reset to null so the layout's binding tags are not left on the
      // views.
      this.toolbarLayout.setTag((Object)null);
      this.backButton = (ImageButton)bindings[1];
      this.backButton.setTag((Object)null);
      this.forwardButton = (ImageButton)bindings[2];
      this.forwardButton.setTag((Object)null);
      this.externalButton = (ImageButton)bindings[3];
      this.externalButton.setTag((Object)null);
      this.refreshButton = (ImageButton)bindings[4];
      this.refreshButton.setTag((Object)null);
      // Storing the binding on the root under R.id.dataBinding lets code that holds only the root
      // view get this binding back.
      root.setTag(R.id.dataBinding, this);
      // onItemClick treats ids 1 to 4 as back, forward, external and refresh, matching the ids
      // given to these four listeners.
      this.refreshListener = new ClickListener(this, 4);
      this.forwardListener = new ClickListener(this, 2);
      this.externalListener = new ClickListener(this, 3);
      this.backListener = new ClickListener(this, 1);
      synchronized(this) {
         // 32 alone is enough for a full first pass, because every mask tested in executeBindings
         // (63, 49, 50, 52, 56 and 32) includes it.
         this.dirtyFlags = 32L;
      }

      this.requestRebind();
   }

   /**
    * Turns a click id into a navigation event on the current view model: 1 emits GoBack, 2
    * GoForward, 3 ExternalBrowser and 4 Refresh. Any other id, or a null model, emits nothing. The
    * model is read at click time, so one swapped in by setVariable receives later clicks.
    */
   @Override
   public final void onItemClick(int sourceId) {
      if (sourceId != 1) {
         if (sourceId != 2) {
            if (sourceId != 3) {
               if (sourceId == 4) {
                  ApiRequest refreshModel = (ApiRequest)this.viewModel;
                  if (refreshModel != null) {
                     refreshModel.events.tryEmit(ApiRequest.ResponseBody.Refresh);
                  }
               }
            } else {
               ApiRequest externalModel = (ApiRequest)this.viewModel;
               if (externalModel != null) {
                  externalModel.events.tryEmit(ApiRequest.ResponseBody.ExternalBrowser);
               }
            }
         } else {
            ApiRequest forwardModel = (ApiRequest)this.viewModel;
            if (forwardModel != null) {
               forwardModel.events.tryEmit(ApiRequest.ResponseBody.GoForward);
            }
         }
      } else {
         ApiRequest backModel = (ApiRequest)this.viewModel;
         if (backModel != null) {
            backModel.events.tryEmit(ApiRequest.ResponseBody.GoBack);
         }
      }

   }

   /**
    * Snapshots and clears dirtyFlags under the lock, then recomputes only what the set bits need.
    * Example: a back-flag change leaves dirty = 2. Because 2 & 63 and 2 & 50 are non-zero,
    * canGoBack is read and backButton.setEnabled runs. Because 2 & 49, 2 & 52, 2 & 56 and 2 & 32
    * are zero, the other buttons, the colours and the listeners are left alone.
    */
   @Override
   public final void executeBindings() {
      long dirty;
      synchronized(this) {
         dirty = this.dirtyFlags;
         // Clearing before binding means a change that arrives during this pass sets fresh bits
         // and causes another pass, so it is not lost.
         this.dirtyFlags = 0L;
      }

      ApiRequest viewModel = (ApiRequest)this.viewModel;
      boolean forwardEnabled;
      boolean backEnabled;
      boolean refreshEnabled;
      int forwardTint;
      int refreshTint;
      boolean darkIcons;
      int externalTint;
      int backTint;
      int backgroundColor;
      if ((dirty & 63L) != 0L) {
         if ((dirty & 49L) != 0L) {
            MutableLiveData<Boolean> canGoForward;
            if (viewModel != null) {
               canGoForward = viewModel.canGoForwardLive;
            } else {
               canGoForward = null;
            }

            // Registers slot 0 on the current forward LiveData so later changes reach
            // onFieldChange with localFieldId 0; passing null when there is no model drops the old
            // registration. Slots 1, 2 and 3 below follow back, navigable and theme the same way.
            this.updateLiveDataRegistration(0, canGoForward);
            // safeUnbox turns a missing value into false, so the button stays disabled until the
            // LiveData holds true.
            forwardEnabled = ViewDataBinding.safeUnbox(canGoForward != null ? canGoForward.getValue() : null);
         } else {
            forwardEnabled = false;
         }

         if ((dirty & 50L) != 0L) {
            MutableLiveData<Boolean> canGoBack;
            if (viewModel != null) {
               canGoBack = viewModel.canGoBackLive;
            } else {
               canGoBack = null;
            }

            this.updateLiveDataRegistration(1, canGoBack);
            backEnabled = ViewDataBinding.safeUnbox(canGoBack != null ? canGoBack.getValue() : null);
         } else {
            backEnabled = false;
         }

         if ((dirty & 52L) != 0L) {
            MutableLiveData<Boolean> canRefresh;
            if (viewModel != null) {
               canRefresh = viewModel.isNavigableLive;
            } else {
               canRefresh = null;
            }

            this.updateLiveDataRegistration(2, canRefresh);
            refreshEnabled = ViewDataBinding.safeUnbox(canRefresh != null ? canRefresh.getValue() : null);
         } else {
            refreshEnabled = false;
         }

         if ((dirty & 56L) != 0L) {
            LiveData themeData;
            if (viewModel != null) {
               themeData = viewModel.theme;
            } else {
               themeData = null;
            }

            this.updateLiveDataRegistration(3, themeData);
            InternalBrowserControlTheme theme;
            if (themeData != null) {
               theme = (InternalBrowserControlTheme) themeData.getValue();
            } else {
               theme = null;
            }

            if (theme != null) {
               backTint = theme.backButtonColor;
               externalTint = theme.externalButtonColor;
               backgroundColor = theme.backgroundColor;
               forwardTint = theme.forwardButtonColor;
               refreshTint = theme.refreshButtonColor;
            } else {
               // With no theme every colour is 0, which gives a fully transparent background and
               // icon tint.
               backgroundColor = 0;
               forwardTint = 0;
               refreshTint = 0;
               backTint = 0;
               externalTint = 0;
            }

            String iconStyle;
            String lowerIconStyle;
            if (theme != null && (iconStyle = theme.iconStyle) != null) {
               // Lowercasing with Locale.ENGLISH keeps the comparison independent of the device
               // locale, so "DARK" and "Dark" both give dark icons; a null theme or style gives
               // false.
               Locale locale = Locale.ENGLISH;
               Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
               lowerIconStyle = iconStyle.toLowerCase(locale);
               Intrinsics.checkNotNullExpressionValue(lowerIconStyle, "toLowerCase(...)");
            } else {
               lowerIconStyle = null;
            }

            darkIcons = Intrinsics.areEqual(lowerIconStyle, "dark");
         } else {
            darkIcons = false;
            externalTint = 0;
            forwardTint = 0;
            refreshTint = 0;
            backgroundColor = 0;
            backTint = 0;
         }
      } else {
         darkIcons = false;
         externalTint = 0;
         forwardEnabled = false;
         forwardTint = 0;
         refreshTint = 0;
         backEnabled = false;
         refreshEnabled = false;
         backgroundColor = 0;
         backTint = 0;
      }

      if ((dirty & 56L) != 0L) {
         this.toolbarLayout.setBackground(new ColorDrawable(backgroundColor));
         // The dark-icon style is kept as the buttons' activated state.
         this.backButton.setActivated(darkIcons);
         this.forwardButton.setActivated(darkIcons);
         this.externalButton.setActivated(darkIcons);
         this.refreshButton.setActivated(darkIcons);
         // setImageTintList exists only from API 21, so older devices keep untinted icons while
         // the background and activated state still apply.
         if (ViewDataBinding.getBuildSdkInt() >= 21) {
            this.backButton.setImageTintList(ColorStateList.valueOf(backTint));
            this.forwardButton.setImageTintList(ColorStateList.valueOf(forwardTint));
            this.externalButton.setImageTintList(ColorStateList.valueOf(externalTint));
            this.refreshButton.setImageTintList(ColorStateList.valueOf(refreshTint));
         }
      }

      // Listeners are attached only on a full rebind, from the constructor or invalidateAll,
      // because they never change afterwards.
      if ((dirty & 32L) != 0L) {
         this.backButton.setOnClickListener(this.backListener);
         this.forwardButton.setOnClickListener(this.forwardListener);
         this.externalButton.setOnClickListener(this.externalListener);
         this.refreshButton.setOnClickListener(this.refreshListener);
      }

      if ((dirty & 50L) != 0L) {
         View backView = this.backButton;
         Intrinsics.checkNotNullParameter(backView, "view");
         backView.setEnabled(backEnabled);
      }

      if ((dirty & 49L) != 0L) {
         View forwardView = this.forwardButton;
         Intrinsics.checkNotNullParameter(forwardView, "view");
         forwardView.setEnabled(forwardEnabled);
      }

      if ((dirty & 52L) != 0L) {
         View refreshView = this.refreshButton;
         Intrinsics.checkNotNullParameter(refreshView, "view");
         refreshView.setEnabled(refreshEnabled);
      }
   }

   /**
    * Sets bit 32, which every mask in executeBindings includes, so the next pass rebinds every
    * view and reattaches the click listeners.
    */
   @Override
   public final void invalidateAll() {
       synchronized (this) {
           dirtyFlags = 32L;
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
    * Slot 0 sets bit 1, slot 1 bit 2, slot 2 bit 4 and slot 3 bit 8, but only when fieldId is 0;
    * the true result asks for a rebind, and unknown slots or other field ids return false.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         if (localFieldId != 1) {
            if (localFieldId != 2) {
               if (localFieldId != 3) {
                  return false;
               }

               LiveData themeData = (LiveData)object;
               if (fieldId == 0) {
                  synchronized(this) {
                     this.dirtyFlags |= 8L;
                     changed = true;
                  }
               }

               return changed;
            }

            MutableLiveData canRefresh = (MutableLiveData)object;
            if (fieldId == 0) {
               synchronized(this) {
                  this.dirtyFlags |= 4L;
                  changed = true;
               }
            }

            return changed;
         }

         MutableLiveData canGoBack = (MutableLiveData)object;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 2L;
               changed = true;
            }
         }

         return changed;
      }

      MutableLiveData canGoForward = (MutableLiveData)object;
      if (fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            changed = true;
         }
      }

      return changed;
   }

   /**
    * Accepts any variableId and casts the value to ApiRequest, so another type throws
    * ClassCastException. A null value leaves the buttons disabled, the colours at 0 and clicks
    * ignored. Bit 16 is in every mask, so the next pass re-reads all four LiveData from the new
    * model.
    */
   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.viewModel = (ApiRequest)variable;
      synchronized(this) {
         this.dirtyFlags |= 16L;
      }

      this.notifyPropertyChanged(7);
      this.requestRebind();
      return true;
   }
}
