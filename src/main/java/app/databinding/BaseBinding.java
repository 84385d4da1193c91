/*
 * Binding base holding the bound view model in item and a subclass-supplied view group in
 * parentView; root and field count go to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import viewmodel.BaseViewModel;

public abstract class BaseBinding extends ViewDataBinding {
    public BaseViewModel item;
    public final ViewGroup parentView;

    public BaseBinding(View root, int localFieldCount, ViewGroup viewGroup) {
        super(null, root, localFieldCount);
        this.parentView = viewGroup;
    }
}
