package com.pridetix.geocaching.intro.geocachefilter;

public final class RatingConverter {
    // rounds to half-star steps, starting at one star
    public static final float toStars(double serverRating) {
        int binCount = 8;
        // A server rating of 100 scales to 100 / 100 * 8 = 8.0 before rounding; an 8 from it gives
        // 8 / 2 + 1 = 5.0 stars.
        return kotlin.math.MathKt.roundToInt(serverRating / 100 * binCount) / 2.0F + 1.0F;
    }
}
