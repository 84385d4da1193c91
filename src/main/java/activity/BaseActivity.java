package activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's own screens that run beside the main screen (login return, plugin screens
 * such as the QR scanner): an AppCompat activity, so the app's theme and support action bar apply.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
