/*
 * Bundles an icon resource, icon colour, optional background colour and hint flag.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design

import androidx.compose.ui.graphics.Color

data class CollectedAccuracyStyle(
    val iconRes: Int,
    val iconColor: Color,
    val backgroundColor: Color?,
    val showHint: Boolean,
)
