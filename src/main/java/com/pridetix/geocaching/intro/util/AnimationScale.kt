/*
 * Reports whether the device plays system animations by reading three global animation-scale
 * settings, treating a missing setting as scale 1.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.provider.Settings

@Suppress("DEPRECATION")
fun Context.areAnimationsEnabled(): Boolean {

    // Returns false only when all three scales are exactly 0; any single non-zero scale makes it
    // true.
    return Settings.Global.getFloat(
        contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE,
        1f
    ) != 0f
            || Settings.Global.getFloat(
            contentResolver,
            Settings.Global.TRANSITION_ANIMATION_SCALE,
            1f
        ) != 0f
            || Settings.Global.getFloat(contentResolver, Settings.Global.WINDOW_ANIMATION_SCALE, 1f) != 0f
}
