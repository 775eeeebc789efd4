/*
 * Sets up the settings screen. When launched with the boolean extra EmailPrefsDeepLink set to
 * true, it calls p on what b_2.a returns for the settings nav host, passing the email preferences
 * destination id.
 */
package com.pridetix.geocaching.intro.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.navigation.b_2;

import com.pridetix.geocaching.intro.R;

public final class SettingsActivity extends Activity {

    private final boolean hasEmailDeepLink() {
        Bundle extras = getIntent().getExtras();
        // False when the Intent has no extras or the flag is absent, since getBoolean defaults to
        // false.
        return extras != null && extras.getBoolean("EmailPrefsDeepLink");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.t(true);
        }

        // The content view is set before the deep-link step, so R.id.settings_nav_host_fragment is
        // part of the layout when it is passed to b_2.a.
        setContentView(R.layout.activity_settings);
        if (this.hasEmailDeepLink()) {
            b_2.a(this, R.id.settings_nav_host_fragment).p(R.id.emailPreferencesFragment);
        }

    }
}
