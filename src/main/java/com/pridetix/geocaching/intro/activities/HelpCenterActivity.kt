/*
 * Shows the help and about fragment as the whole screen, with an up arrow in the action bar.
 */
package com.pridetix.geocaching.intro.activities

import android.os.Bundle
import com.pridetix.geocaching.intro.fragments.HelpAboutFragment

class HelpCenterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The fragment fills the window's root content view, so no layout is inflated.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, HelpAboutFragment())
                .commit()
    }
}
