/*
 * A common AppCompat base for side screens, plus a static error toast usable from any thread.
 */
package activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.preferences.AppPreferences;

/**
 * Base of the app's own screens that run beside the main screen (login return, plugin screens
 * such as the QR scanner): an AppCompat activity, so the app's theme and support action bar apply.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shows the string as a short toast from any thread (an HTTP callback's): the toast is posted
     * to the main thread, over the application context.
     */
    public static void showToastErrorFromCallback(int messageRes) {
        // Toasts need a looper thread, so showing is posted to the main looper instead of run on
        // the caller's thread.
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(AppPreferences.context, messageRes, Toast.LENGTH_SHORT).show());
    }
}
