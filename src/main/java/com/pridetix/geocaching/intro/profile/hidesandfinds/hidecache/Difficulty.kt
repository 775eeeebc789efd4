/*
 * Lists the nine cache difficulty ratings, 1.0 to 5.0 in half steps, each pairing a label and
 * description string resource with its number; the companion maps a number or label resource back
 * to a rating.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.R

enum class Difficulty(val resId: Int, val value: Double, val descriptionResId: Int) {
    D10(R.string.dt_10, 1.0, R.string.hides_difficulty_10_desc),
    D15(R.string.dt_15, 1.5, R.string.hides_difficulty_15_desc),
    D20(R.string.dt_20, 2.0, R.string.hides_difficulty_20_desc),
    D25(R.string.dt_25, 2.5, R.string.hides_difficulty_25_desc),
    D30(R.string.dt_30, 3.0, R.string.hides_difficulty_30_desc),
    D35(R.string.dt_35, 3.5, R.string.hides_difficulty_35_desc),
    D40(R.string.dt_40, 4.0, R.string.hides_difficulty_40_desc),
    D45(R.string.dt_45, 4.5, R.string.hides_difficulty_45_desc),
    D50(R.string.dt_50, 5.0, R.string.hides_difficulty_50_desc);

    companion object {
        /**
         * Exact Double equality: 2.5 matches D25, but 2.25 or 2.4999 returns null.
         */
        fun fromValue(value: Double): Difficulty? = entries.find { it.value == value }
        /**
         * Returns null for any resource ID that is not one of the labels.
         */
        fun fromResId(resId: Int): Difficulty? = entries.find { it.resId == resId }
    }
}
