/*
 * Binds the splash layout only; it has no state, so every instance renders the same.
 */
package app.webviewmodel;

import edu.thei.mobile.R;
import viewmodel.BaseViewModel;

/**
 * The splash screen shown while there is no content yet: background and logo with the loading
 * animation.
 */
public final class ImageSource extends BaseViewModel {
    public ImageSource() {
        super(R.layout.splash_view_model);
    }
}
