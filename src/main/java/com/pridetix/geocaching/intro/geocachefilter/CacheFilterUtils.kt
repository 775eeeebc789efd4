/*
 * Converts geocache filter values for display: a percentage becomes a half-step rating, and a size
 * bit mask becomes a localized, comma-separated list of size names.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import com.pridetix.geocaching.intro.R
import kotlin.math.roundToInt

fun percentToRating(percent: Double): Float {
    // Scales 0–100 onto 0–8, rounds, then halves and adds 1, giving 1.0 to 5.0 in 0.5 steps; for
    // example, 37 becomes 2.96, then 3, then 2.5.
    return (percent / 100 * 8.0).roundToInt() / 2.0f + 1.0f
}

fun describeCacheSizes(sizes: Int, context: Context): String {
    val string = StringBuilder()

    // 0x3E: every size bit is set
    if ((sizes and 0x3E) == 0x3E) {
        return context.getString(R.string.all)
    } else {
        // Each set bit appends its name plus a separator, in the order micro, small, regular,
        // large, other.
        if ((sizes and 0x02) == 0x02) {
            string.append(context.getString(R.string.cache_size_micro))
            string.append(", ")
        }

        if ((sizes and 0x04) == 0x04) {
            string.append(context.getString(R.string.cache_size_small))
            string.append(", ")
        }

        if ((sizes and 0x08) == 0x08) {
            string.append(context.getString(R.string.cache_size_regular))
            string.append(", ")
        }

        if ((sizes and 0x10) == 0x10) {
            string.append(context.getString(R.string.cache_size_large))
            string.append(", ")
        }

        if ((sizes and 0x20) == 0x20) {
            string.append(context.getString(R.string.cache_size_other))
            string.append(", ")
        }

        // Strips the trailing separator; if no size bit is set, the result is an empty string.
        return Regex(", $").replace(string.toString(), "")
    }
}
