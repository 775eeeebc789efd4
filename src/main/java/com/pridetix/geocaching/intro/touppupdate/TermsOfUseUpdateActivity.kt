/*
 * Full-screen host for the terms-of-use update fragment, built without a layout resource: onCreate
 * makes a frame in code and places a new fragment in it, passing along the ETag string from the
 * launching intent.
 */
package com.pridetix.geocaching.intro.touppupdate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity

class TermsOfUseUpdateActivity : Activity() {

    companion object {
        /**
         * The extra key must match the one onCreate reads back.
         */
        fun createIntent(context: Context, currEtag: String): Intent {
            return Intent(context, TermsOfUseUpdateActivity::class.java).putExtra("CurrentEtag", currEtag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // since everything revolves around the fragment, lets just make a primitive frame layout here
        val frameLayout = FrameLayout(this).apply {
            // The replace transaction below targets this id.
            id = R.id.frame
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setContentView(frameLayout)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, TermsOfUseUpdateFragment().apply {
            arguments = Bundle().apply {
                // If the extra is missing, a null is stored, and the fragment throws only when
                // accept is tapped.
                putString("CurrentEtag", intent?.extras?.getString("CurrentEtag"))
            }
        })
        transaction.commit()
    }

    /**
     * Super is not called, so back never closes the screen; the fragment finishing the activity is
     * the way out.
     */
    override fun onBackPressed() {
        // back presses are ignored
    }
}
