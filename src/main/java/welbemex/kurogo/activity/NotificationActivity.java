/*
 * Passes a notification tap on to ModuleActivity. A url extra that is not empty is forwarded
 * together with markers for the notification state. A missing or empty one simply opens
 * ModuleActivity. In both cases this activity closes.
 */
package welbemex.kurogo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import logging.Log2;

public class NotificationActivity extends AppCompatActivity {
    @Override
    public final void onResume() {
        super.onResume();

        Bundle extras = this.getIntent().getExtras();
        // A missing url key gives the empty string, so a null bundle and an absent key both end in
        // the plain branch.
        String url = extras != null ? extras.getString("url", "") : null;
        if(extras == null || url == null || url.isEmpty()){
            Intent i = new Intent(NotificationActivity.this, ModuleActivity.class);
            Log2.warn("notification activity did not send url to open");
            startActivity(i);
            finish();
            return;
        }
        Log2.info("Opening URL for active app: " + url);
        Intent i = new Intent(NotificationActivity.this, ModuleActivity.class);
        i.putExtra("url", url);
        i.putExtra("NotificationActivity", url);
        i.putExtra("STATE", "STATE_NOTIFICATION_RECEIVED");
        startActivity(i);
        finish();
    }
}
