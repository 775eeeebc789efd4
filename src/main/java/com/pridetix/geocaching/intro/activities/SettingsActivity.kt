/*
 * Settings screen that shows the settings layout with an up button and, when launched with the
 * EmailPrefsDeepLink extra set to true, navigates straight to the email preferences destination.
 */
package com.pridetix.geocaching.intro.activities

import android.os.Bundle
import com.pridetix.geocaching.intro.R

class SettingsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_settings)

        // Navigation runs after setContentView because nav_host_fragment must already exist in the
        // layout to be found.
        if (hasEmailPrefsDeepLink()) {
            val navController =
                androidx.navigation.Navigation.findNavController(this, R.id.nav_host_fragment)
            navController.navigate(R.id.emailPreferencesFragment)
        }
    }

    private fun hasEmailPrefsDeepLink(): Boolean {
        // Yields false when the intent has no extras or the key is absent.
        return intent.extras?.getBoolean("EmailPrefsDeepLink") ?: false
    }
}
