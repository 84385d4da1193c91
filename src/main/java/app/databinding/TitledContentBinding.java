/*
 * Fills four TextViews from a TitledContentViewModel. The first text comes from an observed
 * LiveData, and the other three are read from plain fields. Flag bits are 1 for a change in that
 * LiveData, 2 for a new model and 4 for a full rebind. executeBindings refreshes the first text
 * whenever any bit is set, but the other three only on bits 2 or 4, so a LiveData update touches
 * one view.
 */
package app.databinding;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import edu.thei.mobile.R;

import app.details.TitledContentViewModel;

public final class TitledContentBinding extends FourTextBinding {
    public long dirtyFlags = -1;

    public TitledContentBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 5, null, null));
    }

    private TitledContentBinding(View view, Object[] bindings) {
        // The binding array is not in field order: index 2 is the first text, 4 the second, 1 the
        // third, 3 the fourth, and 0 is the root ConstraintLayout.
        super(view, (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[3]);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        this.requestRebind();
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
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void executeBindings() {
        long j;
        String str;
        Spanned str2;
        String str3;
        String str4;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TitledContentViewModel titledContentViewModel = this.viewModel;
        if ((7 & j) != 0) {
            // With bit 1 alone these stay null, but they are then not applied either, so the three
            // views keep their text.
            if ((j & 6) == 0 || titledContentViewModel == null) {
                str2 = null;
                str3 = null;
                str4 = null;
            } else {
                String str5 = titledContentViewModel.thirdText;
                str4 = titledContentViewModel.fourthText;
                str3 = str5;
                str2 = titledContentViewModel.secondText;
            }
            LiveData con = titledContentViewModel != null ? titledContentViewModel.firstText : null;
            // Registers the LiveData in slot 0, replacing any earlier one, so its updates reach
            // onFieldChange with id 0; a null model unregisters it.
            updateLiveDataRegistration(0, con);
            str = con != null ? (String) con.getValue() : null;
        } else {
            str2 = null;
            str3 = null;
            str4 = null;
            str = null;
        }
        if ((j & 7) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, str);
        }
        if ((j & 6) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, str2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, str3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthText, str4);
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        boolean z = false;
        // Only slot 0 with change id 0 counts, and it sets bit 1, so the next pass rewrites only
        // the first text; for example, flags 1 give 1 & 6 = 0 and skip the other three.
        if (i != 0) {
            return false;
        }
        if (i2 == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                z = true;
            }
        }
        return z;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        this.viewModel = (TitledContentViewModel) obj;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(7);
        this.requestRebind();
        return true;
    }
}
