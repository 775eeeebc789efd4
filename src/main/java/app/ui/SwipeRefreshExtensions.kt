/*
 * Gives a SwipeRefreshLayout's progress spinner the app's secondary foreground color.
 */
package app.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pridetix.geocaching.intro.R

fun SwipeRefreshLayout.applySecondaryColor() {
    this.setColorSchemeResources(R.color.foreground_go_secondary)
}
