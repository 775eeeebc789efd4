/*
 * Three hero image variants, each holding a drawable resource id, plus a lookup from an integer
 * code.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import com.pridetix.geocaching.intro.R

enum class HeroImageVariant(val imageResId: Int) {
    A(R.drawable.android_hero_image_a),
    B(R.drawable.android_hero_image_b),
    C(R.drawable.android_hero_image_c);

    companion object {
        /**
         * Only 1, 2 and 3 match; any other value returns null.
         */
        fun fromResId(resId: Int): HeroImageVariant? =
            when (resId) {
                1 -> A
                2 -> B
                3 -> C
                else -> null
            }
    }
}
