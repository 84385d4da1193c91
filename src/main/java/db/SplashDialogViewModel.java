package db;

import androidx.lifecycle.j1_2;

/**
 * Has no state or behavior of its own beyond its base class.
 */
public final class SplashDialogViewModel extends j1_2 {
    public SplashDialogViewModel() {
    }
}
