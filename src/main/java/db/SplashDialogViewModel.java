/*
 * An androidx ViewModel with no state or behaviour of its own.
 */
package db;

import androidx.lifecycle.ViewModel;

public final class SplashDialogViewModel extends ViewModel {
    public SplashDialogViewModel() {
    }
}
