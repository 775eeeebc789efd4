package com.pridetix.geocaching.intro.geocache

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.pridetix.geocaching.intro.R

/**
 * A container holding the static data associated with each cache type
 */
data class CacheStaticData(
    @StringRes val typeResId: Int,
    @StringRes val descriptionResId: Int,
    @StringRes val logResId: Int,
    @ColorRes val colorResId: Int,
    @DrawableRes val iconRes: Int,
    @StyleRes val baseStyle: Int,
    @StyleRes val borderlessStyle: Int,
    @StyleRes val disabledStyle: Int = R.style.CacheIconTheme_Disabled,
    @StyleRes val disabledBorderlessStyle: Int = R.style.CacheIconTheme_Borderless_Disabled
)
