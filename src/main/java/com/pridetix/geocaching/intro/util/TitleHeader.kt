package com.pridetix.geocaching.intro.util

/**
 * A title row of a bottom sheet menu ([BottomSheetMenu] draws every header above the
 * [GenMenuItem] rows); it shows [title] and takes no clicks.
 */
data class TitleHeader(val title: String) : BaseMenuItem()
