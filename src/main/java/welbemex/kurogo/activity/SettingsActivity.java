/*
 * Shows settings by placing a SettingsFragment into the activity's settings_container.
 */
package welbemex.kurogo.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import edu.thei.mobile.R;

import androidx.appcompat.app.AppCompatActivity;

import welbemex.kurogo.fragment.SettingsFragment;

public final class SettingsActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // replace is used instead of add, so a fragment already in the container, such as one
        // restored after recreation, is swapped out rather than stacked under the new one.
        ft.replace(R.id.settings_container, new SettingsFragment(), null);
        ft.commit();
    }
}
