/*
 * Shows a short toast with a fixed message using the application context; AlertDialogs.showToast
 * posts it to the UI thread.
 */
package app.helpers;

import android.widget.Toast;

import welbemex.kurogo.application.KurogoApplication;

public final class ToastRunnable implements Runnable {
    public final String message;
    public final int duration;

    public ToastRunnable(String message) {
        this.message = message;
        // 0 is Toast.LENGTH_SHORT.
        this.duration = 0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(KurogoApplication.instance, this.message, this.duration).show();
    }
}
