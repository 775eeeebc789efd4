/*
 * Describes one education page by resource IDs.
 */
package com.pridetix.geocaching.intro.listhub

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Only secondaryCta is nullable; the other four are required.
 */
data class EducationPage(
    @StringRes val title: Int,
    @DrawableRes val hero: Int,
    @StringRes val body: Int,
    @StringRes val cta: Int,
    @StringRes val secondaryCta: Int?
)
