/*
 * Turns a milestone rank into the drawable resource id of its badge image, which MilestoneAdapter
 * stores on each row it builds.
 */
package com.pridetix.geocaching.intro.statistics

import com.pridetix.geocaching.intro.R

object BadgeMapper {
    /**
     * Only exact ranks match, because each branch tests equality and not a range: a rank of 5
     * returns badge_5, while 6 or 150 falls through to the fallback.
     */
    fun badgeResForRank(rank: Int): Int {
        return when (rank) {
            1      -> R.drawable.badge_1
            5      -> R.drawable.badge_5
            10     -> R.drawable.badge_10
            25     -> R.drawable.badge_25
            50     -> R.drawable.badge_50
            75     -> R.drawable.badge_75
            100    -> R.drawable.badge_100
            200    -> R.drawable.badge_200
            300    -> R.drawable.badge_300
            400    -> R.drawable.badge_400
            500    -> R.drawable.badge_500
            600    -> R.drawable.badge_600
            700    -> R.drawable.badge_700
            800    -> R.drawable.badge_800
            900    -> R.drawable.badge_900
            // From 1000 on the drawable names use a k suffix, so a rank of 2000 resolves to
            // badge_2k.
            1000   -> R.drawable.badge_1k
            2000   -> R.drawable.badge_2k
            3000   -> R.drawable.badge_3k
            4000   -> R.drawable.badge_4k
            5000   -> R.drawable.badge_5k
            6000   -> R.drawable.badge_6k
            7000   -> R.drawable.badge_7k
            8000   -> R.drawable.badge_8k
            9000   -> R.drawable.badge_9k
            10000  -> R.drawable.badge_10k
            20000  -> R.drawable.badge_20k
            30000  -> R.drawable.badge_30k
            40000  -> R.drawable.badge_40k
            50000  -> R.drawable.badge_50k
            60000  -> R.drawable.badge_60k
            70000  -> R.drawable.badge_70k
            80000  -> R.drawable.badge_80k
            90000  -> R.drawable.badge_90k
            // After 100000, the last listed rank, any rank without a branch (0, negatives, larger
            // values) gets the found log-type icon instead of a badge.
            100000 -> R.drawable.badge_100k
            else   -> R.drawable.ic_logtype_found
        }
    }
}
