package com.pridetix.geocaching.intro.main

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows or hides the up arrow on the activity's support action bar; does nothing while the
 * activity has no action bar yet.
 */
fun AppCompatActivity.setupActionBar(showHomeAsUp: Boolean) {
    supportActionBar?.setDisplayHomeAsUpEnabled(showHomeAsUp)
}
