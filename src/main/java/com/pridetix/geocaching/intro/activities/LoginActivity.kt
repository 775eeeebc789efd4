/*
 * Hosts LoginFragment as the whole content view, under an action bar with up navigation and no
 * elevation.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pridetix.geocaching.intro.login.LoginFragment

class LoginActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.elevation = 0f
        }
        supportFragmentManager.beginTransaction().replace(android.R.id.content, LoginFragment()).commit()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing LoginActivity in the
         * task instead of stacking a second copy.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }
}
