/*
 * Filter display helpers: one maps a 0 to 100 percentage onto a half-step star rating, the other
 * turns a cache-size bit set into a comma-separated list of localized size labels.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import android.content.Context;

import com.pridetix.geocaching.intro.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.Regex;

public final class CacheFilterKt {
    /**
     * Convert percentage to stars.
     *
     * @param d the percentage
     * @return a float between 1 and 5 representing the percentage passed in
     */
    public static final float percentToStars(final double d) {
        // Scales to 0..8 half steps, rounds, halves and adds 1, so 0 gives 1.0 and 100 gives 5.0;
        // 37 gives 2.96, which rounds to 3, then 1.5 + 1 = 2.5.
        return MathKt.roundToInt((d / 100) * 8.0) / 2.0F + 1.0F;
    }

    /**
     * Make a human string describing which size caches are included
     */
    public static final String describeCacheSizes(final int sizeBits, final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final StringBuilder sb = new StringBuilder();
        // 0x3E covers the five size bits 0x2 through 0x20. When all five are set, the single all
        // string is returned, and bit 0x1 is ignored either way.
        if ((sizeBits & 0x3E) == 0x3E) {
            final String string = context.getString(R.string.all);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.all)");
            return string;
        } else {
            if ((sizeBits & 0x2) == 0x2) {
                sb.append(context.getString(R.string.cache_size_micro)).append(", ");
            }
            if ((sizeBits & 0x4) == 0x4) {
                sb.append(context.getString(R.string.cache_size_small)).append(", ");
            }
            if ((sizeBits & 0x8) == 0x8) {
                sb.append(context.getString(R.string.cache_size_regular)).append(", ");
            }
            if ((sizeBits & 0x10) == 0x10) {
                sb.append(context.getString(R.string.cache_size_large)).append(", ");
            }
            if ((sizeBits & 0x20) == 0x20) {
                sb.append(context.getString(R.string.cache_size_other)).append(", ");
            }
            final String sizeLabels = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sizeLabels, "sb.toString()");
            // Strips the trailing separator, so bits 0x2 and 0x4 give the micro and small labels
            // joined by a comma, and a value with none of the five bits gives an empty string.
            return new Regex(", $").replace(sizeLabels, "");
        }
    }
}
