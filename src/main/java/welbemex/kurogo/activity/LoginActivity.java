/*
 * Passes the extras that started or re-entered this activity to the app's login handlers. onResume
 * turns every extra into a string pair, wraps the pairs as LoginParams and hands them to the link
 * handlers if they accept them. It then starts ModuleActivity and closes. onNewIntent merges new
 * extras into the current intent so that onResume, which does all the work, sees them.
 */
package welbemex.kurogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import edu.thei.mobile.R;

import java.util.LinkedHashMap;
import java.util.Set;

import login2.LoginParams;
import login2.LoginParamsHandler;

import welbemex.kurogo.application.KurogoApplication;


import activity.BaseActivity;
import activity.NonMonitoredActivity;

import app.dependencies.DependenciesHolder;
import app.dependencies.EntryPointDependencies;
import app.dependencies.PageController;

import app.preferences.AppPreferences;

import logging.Log2;

public class LoginActivity extends BaseActivity implements NonMonitoredActivity {
    public static final int REQUEST_CODE_UNUSED = 0;
    public final PageController component;

    public LoginActivity() {
        // Fetched in the constructor, before onCreate, from KurogoApplication.instance. That field
        // must already be set when the activity is created.
        this.component = DependenciesHolder.INSTANCE.getDependencies(KurogoApplication.instance);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle b = intent.getExtras();
        if(b != null) {
            // New extras are merged into the existing intent instead of replacing it. Keys that
            // are already present stay unless the new intent repeats them, in which case the new
            // values win.
            getIntent().putExtras(b);
        }
        Log2.info("new intent");
    }

    @Override
    public final void finish() {
        // override intent transition
        super.finish();
        // Called after super.finish so that the closing transition is a fade in and fade out
        // instead of the default one.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public final void onResume() {
        AppPreferences.init();
        super.onResume();
        Log2.info("resume login activity");
        if (findViewById(R.id.loginLoader) != null) {
            findViewById(R.id.loginLoader).setVisibility(View.VISIBLE);
        }
        Bundle b = getIntent().getExtras();
        if (b == null) {
            b = new Bundle();
        }
        // every extra becomes a string entry, null values stay null
        Set<String> keys = b.keySet();
        // The capacity is at least 16 and grows with the number of extras; for example, 3 extras
        // give 16 and 20 give 20. The LinkedHashMap keeps the order in which keySet returned the
        // keys.
        LinkedHashMap<String, String> sessionMap = new LinkedHashMap<>(
                Math.max(keys.size(), 16));
        for (String key : keys) {
            Object value = b.get(key);
            sessionMap.put(key, value != null ? value.toString() : null);
        }
        LoginParams loginParams = LoginParams.LoginParamsFactory.fromSessionMap(sessionMap, null);

        LoginParamsHandler loginHandler = ((EntryPointDependencies) DependenciesHolder.INSTANCE
                .getDependencies((KurogoApplication) getApplication())).getLinkHandlers();

        // Parameters the handler does not accept are dropped without any message, and
        // ModuleActivity is started either way.
        if(loginHandler.canHandle(loginParams)) {
            loginHandler.handle(loginParams);
        }

        // No extras are passed to ModuleActivity, so the handler call above is the only place the
        // login data has any effect.
        Intent i = new Intent(this, ModuleActivity.class);
        startActivity(i);
        finish();
    }
}
