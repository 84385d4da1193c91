/*
 * Base for bindings holding one BaseViewModel variable; forwards binding component, root view and
 * local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import viewmodel.BaseViewModel;

public abstract class BaseViewBinding extends ViewDataBinding {

    public BaseViewModel viewModel;

    public BaseViewBinding(int localFieldCount, View view, Object obj) {
        super(obj, view, localFieldCount);
    }
}
