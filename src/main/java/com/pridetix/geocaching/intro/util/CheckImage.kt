package com.pridetix.geocaching.intro.util

import android.content.res.Resources
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

/**
 * Shows the check mark drawable [resId] (from [resources]) in this check row's image.
 */
fun ImageView.setCheckImageResource(resources: Resources, @DrawableRes resId: Int) {
    setImageDrawable(ResourcesCompat.getDrawable(resources, resId, null))
}
