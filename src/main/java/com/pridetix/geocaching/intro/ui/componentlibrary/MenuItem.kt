package com.pridetix.geocaching.intro.ui.componentlibrary

/**
 * Equality includes onClick, so items built with different lambda instances never compare equal.
 */
data class MenuItem(
    val icon: Int,
    val onClick: () -> Unit,
)
