package com.pridetix.geocaching.intro.tiles

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Kotlin forms of [SwipeRefreshKt.applyColorSchemeResources]: the brand colours for the refresh
 * spinner.
 */
object SwipeRefreshColors {
    fun applyColorSchemeResources(layout: SwipeRefreshLayout) = SwipeRefreshKt.applyColorSchemeResources(layout)
}

fun SwipeRefreshLayout.applyColorSchemeResources() = SwipeRefreshKt.applyColorSchemeResources(this)
