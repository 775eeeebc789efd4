/*
 * Sealed states for a milestone list; only LoadedState carries data, namely the milestone entities
 * plus a separate total count.
 */
package com.pridetix.geocaching.intro.statistics

import com.pridetix.geocaching.intro.database.profile.UserMilestoneEntity

sealed class MilestoneState {
    object IdleState : MilestoneState()

    object FailedState : MilestoneState()

    object EmptyState : MilestoneState()

    object HiddenState : MilestoneState()

    class LoadedState(val milestones: List<UserMilestoneEntity>, val total: Int) : MilestoneState()
}
