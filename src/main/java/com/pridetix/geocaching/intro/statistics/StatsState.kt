/*
 * Sealed states for the statistics screen; only Loaded carries a UserStatsEntity.
 */
package com.pridetix.geocaching.intro.statistics

sealed class StatsState {
    companion object

    class Loaded(val stats: UserStatsEntity) : StatsState()

    object Unavailable : StatsState()

    object Offline : StatsState()

    object Loading : StatsState()
}
