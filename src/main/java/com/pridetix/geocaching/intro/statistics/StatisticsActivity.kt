/*
 * Hosts StatisticsFragment in a full-screen FrameLayout built in code, with an up button in the
 * action bar, and gives callers an intent that launches it.
 */
package com.pridetix.geocaching.intro.statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity

class StatisticsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val frame = FrameLayout(this)
        // The frame gets this id before the transaction because replace finds its container by
        // R.id.frame.
        frame.id = R.id.frame
        frame.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(frame)

        // This runs on every onCreate, including recreation, so a new StatisticsFragment replaces
        // any fragment restored into the frame.
        supportFragmentManager.beginTransaction().apply {
            val statsFragment = StatisticsFragment()
            this.replace(R.id.frame, statsFragment)
            commit()
        }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, StatisticsActivity::class.java)
    }

}
