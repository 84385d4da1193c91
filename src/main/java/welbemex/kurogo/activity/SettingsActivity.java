package welbemex.kurogo.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import edu.thei.mobile.R;

import base.Activity2;

import welbemex.kurogo.fragment.SettingsFragment;

public final class SettingsActivity extends Activity2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        ft.e(R.id.settings_container, new SettingsFragment(), null, 2);
        ft.d(false);
    }
}
