/*
 * Models the stages of loading a user's milestones: idle, loading, loaded or failed.
 */
package com.pridetix.geocaching.intro.statistics

sealed class MilestonesState {
    object Idle : MilestonesState()
    object Loading : MilestonesState()
    /**
     * The list may hold nulls, and the count is passed in separately rather than taken from the
     * list size.
     */
    class Loaded(val milestones: List<UserMilestoneEntity?>, val milestoneCount: Int) : MilestonesState()
    object Failed : MilestonesState()
}
