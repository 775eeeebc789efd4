package com.pridetix.geocaching.intro.campaigns

/**
 * Resolved from a campaign's dates by resolveChronistic.
 */
sealed class Chronistic {
    object Inactive : Chronistic() // before pre or start, or outside every other range
    object Preview : Chronistic() // in pre range but before start
    object Active : Chronistic() // after start and before end. If no end, after start
    object Grace : Chronistic() // after end but before grace. If no grace, after end
    object Post : Chronistic() // after grace and before post. If no post, after grace

    /**
     * Preview, Post and Inactive all count as not ongoing.
     */
    val isOngoing get() = this is Active || this is Grace
}
