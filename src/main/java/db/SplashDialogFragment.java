/*
 * Ties BaseViewModel to the splash_dialog_fragment_view_model layout and creates a new ImageSource
 * with each instance.
 */
package db;

import edu.thei.mobile.R;

import app.webviewmodel.ImageSource;

import viewmodel.BaseViewModel;

public final class SplashDialogFragment extends BaseViewModel {
    public final ImageSource viewModel;
    public SplashDialogFragment() {
        super(R.layout.splash_dialog_fragment_view_model);
        this.viewModel = new ImageSource();
    }
}
