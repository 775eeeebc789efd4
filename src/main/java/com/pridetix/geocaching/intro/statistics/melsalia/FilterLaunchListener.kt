/*
 * A click handler that starts FilterActivity from the fragment, with the boolean extra
 * fromDTFragment set to true in the intent.
 */
package com.pridetix.geocaching.intro.statistics.melsalia

import android.content.Intent
import android.view.View
import android.widget.Button
import com.pridetix.geocaching.intro.geocachefilter.FilterActivity

internal class FilterLaunchListener(
        private val button: Button,
        private val fragment: DifficultyAndTerrainFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val activityNavigationIntent = Intent(button.context, FilterActivity::class.java)
        activityNavigationIntent.putExtra("fromDTFragment", true)
        fragment.startActivity(activityNavigationIntent)
    }
}
