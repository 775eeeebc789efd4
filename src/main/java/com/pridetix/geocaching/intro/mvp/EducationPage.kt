package com.pridetix.geocaching.intro.mvp

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One page of a paged education screen: title, hero image, body and call-to-action resources.
 * prefsKey, when set, names the shared preference that records the page as seen; secondaryCta
 * labels an optional second button.
 */
data class EducationPage @JvmOverloads constructor(
    @StringRes val title: Int,
    @DrawableRes val hero: Int,
    @StringRes val body: Int,
    @StringRes val cta: Int,
    val prefsKey: String? = null,
    @StringRes val secondaryCta: Int? = null
)
