/*
 * Opens a login URL in a Custom Tab, or in the default browser when no Custom Tabs provider is
 * found, and then waits. The URL arrives in an extra keyed by LoginActivity's simple class name.
 * The launched flag stops the tab from being opened again each time the activity resumes. When it
 * resumes without that extra, or after the tab has been launched, it returns RESULT_CANCELED and
 * closes. A connection to the Custom Tabs service is bound in onStart and released in onStop.
 */
package welbemex.kurogo.activity;

import androidx.core.app.BundleCompat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import edu.thei.mobile.R;

import androidx.appcompat.app.AppCompatActivity;

import renvitro.RenviTro2;
import renvitro.RenviTroCreator;

import login.CustomTabsConnector;
import login.CustomTabsServiceConnection;

import app.helpers.ExternalIntents;


import activity.NonMonitoredActivity;

import logging.Log2;

public class TabLoginActivity extends AppCompatActivity implements NonMonitoredActivity {
    /**
     * Set once the tab or browser has been opened. The next onResume then takes the
     * cancel-and-finish branch.
     */
    public boolean launched = false;
    public CustomTabsConnector customTabsConnection;

    public static final int REQUEST_CODE_UNUSED = 0;

    @Override
    public final void finish() {
        // override intent transition
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created in onCreate because onStart, which always runs after it, binds through it.
        customTabsConnection = new CustomTabsConnector();
    }

    @Override
    public final void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        if(intent.getExtras() != null){
            // Merged into the current intent so that a later onResume can read it. launched is not
            // cleared here, so a URL that arrives after the first launch is not opened.
            getIntent().putExtras(intent.getExtras());
        }
        Log2.info("new tab activity intent");
    }


    @Override
    public final void onResume() {
        super.onResume();

        if (findViewById(R.id.loginLoader) != null) {
            findViewById(R.id.loginLoader).setVisibility(View.VISIBLE);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(LoginActivity.class.getSimpleName()) && !launched) {
            Integer color = null;

            // we can set the toolbar color in the current activity
            if(extras.containsKey(getString(R.string.top_navigation_bar_theme_background_color))) {
                // The key is the text of a string resource, so the caller must put the color under
                // that same resource's text.
                color = extras.getInt(getString(R.string.top_navigation_bar_theme_background_color));
            }

            // login URL passed under the LoginActivity key
            String authUrl = extras.getString(LoginActivity.class.getSimpleName());

            // When RenviTroCreator.create gives a value, its display URL replaces the raw extra;
            // otherwise the extra is opened as it came.
            RenviTro2 renviTro2 = RenviTroCreator.create(authUrl);
            if(renviTro2 != null){
                authUrl = renviTro2.getDisplayUrl();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Bundle e = new Bundle();

            // an empty session binder marks the intent as a custom tab
            BundleCompat.putBinder(e, "android.support.customtabs.extra.SESSION", null);
            intent.putExtras(e);

            //add the theme color to the toolbar.
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
                    color != null ? color.intValue(): getResources().getColor(R.color.defaultNavbarBackgroundColor));

            //show the title.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);

            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

            Log2.info("open tab");

            Uri uri = Uri.parse(authUrl);

            // With no Custom Tabs package, the URL goes to ExternalIntents.openUrl and the intent
            // built above is never used. launched is set in both branches.
            String packageName = RenviTroCreator.findCustomTabsPackage(TabLoginActivity.this);
            if(packageName == null){
                ExternalIntents.openUrl(TabLoginActivity.this, authUrl);
                Log2.info("fallback to system browser for login!");
            }
            else {
                intent.setPackage(packageName);
                intent.setData(uri);
                androidx.core.content.ContextCompat.startActivity(TabLoginActivity.this, intent, null);
            }

            launched = true;
        } else {
            // This also returns RESULT_CANCELED when coming back from a launched tab. The caller
            // gets the current intent as data, including any extras merged in by onNewIntent.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Binding here and unbinding in onStop means the service connection is held only between
        // start and stop.
        customTabsConnection.bindToCustomTabsService(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        CustomTabsConnector connector = this.customTabsConnection;
        CustomTabsServiceConnection connection = connector.connection;
        // The connector's fields are cleared after unbinding, so a later stop without a new bind
        // skips unbindService.
        if (connection != null) {
            unbindService(connection);
            connector.client = null;
            connector.connection = null;
        }
    }

}
