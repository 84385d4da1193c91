/*
 * Base binding that stores its variable as a BaseViewModel for subclasses to cast.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import viewmodel.BaseViewModel;

public abstract class ViewModelBinding extends ViewDataBinding {
    public BaseViewModel viewModel;

    public ViewModelBinding(int i, View view, Object obj) {
        super(obj, view, i);
    }
}
