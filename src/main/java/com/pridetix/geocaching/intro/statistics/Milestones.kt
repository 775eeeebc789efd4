package com.pridetix.geocaching.intro.statistics

/**
 * The find counts that are milestones, the ones MilestoneIcons has a badge for: 1, 5, 10, 25, 50,
 * 75, each hundred up to 900, each thousand up to 9000 and each ten thousand up to 100000.
 */
val milestones: List<Int> = listOf(1, 5, 10, 25, 50, 75) +
    (100..900 step 100) + (1000..9000 step 1000) + (10000..100000 step 10000)
