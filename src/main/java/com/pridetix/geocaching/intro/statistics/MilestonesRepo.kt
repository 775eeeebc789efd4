/*
 * Produces a MilestoneState by asking the milestones API first and falling back to the local
 * cache. On success, the next-rank count is saved on the current user and each milestone is
 * inserted through the DAO before the state is built. On failure, a Forbidden error maps straight
 * to EmptyState, and any other error builds the state from the stored count and list. An empty
 * list gives IdleState on success but FailedState in the fallback.
 */
package com.pridetix.geocaching.intro.statistics

import com.pridetix.geocaching.intro.database.profile.ProfileListDao
import com.pridetix.geocaching.intro.database.profile.UserMilestoneEntity
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.milestones.MilestonesSerializers
import com.pridetix.geocaching.intro.network.api.milestones.getUserMilestones
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

/**
 * Repository for retrieving milestones
 */
class MilestonesRepo(
    private val user: CurrentUser,
    private val dao: ProfileListDao,
    private val milestonesApi: MilestonesSerializers
) {
    private fun getUserCount(): Int {
        // Reads back the count saved by storeUserMilestones after an earlier successful call.
        return user.getFindsBeforeNextRank()
    }

    private suspend fun getStoredMilestones(): List<UserMilestoneEntity> {
        return dao.getProfileList()
    }

    private suspend fun storeUserMilestones(
        count: Int,
        milestonesList: List<UserMilestoneEntity>
    ) {
        // The count is saved first, then the entities are inserted one at a time. How a repeated
        // milestone is handled depends on the DAO's insert.
        user.setFindsRemaining(count)
        milestonesList.forEach { dao.insert(it) }
    }

    /**
     * Get the most up-to-date milestones from the api
     * or from the dao cache if the call fails
     */
    suspend fun getNewestUserMilestonesWithLocalFallback() = when (val milestones = getUserMilestones(milestonesApi)) {
        is ApiResult.Success -> {
            val milestonesSuccessList = milestones.value.milestones
            val milestoneEntityList = milestonesSuccessList.map { it.toUserMilestoneEntity() }
            // For example, with nextRank 5 the user gets 5 as finds remaining, and a non-empty
            // list yields LoadedState(list, 5).
            val count = milestones.value.nextRank
            storeUserMilestones(count, milestoneEntityList)
            // The count is stored even when the list is empty, although the returned state carries
            // neither.
            if (milestoneEntityList.isEmpty()) MilestoneState.IdleState
            else
                MilestoneState.LoadedState(
                    milestoneEntityList,
                    count
                )
        }
        is ApiResult.Failure -> {
            // Forbidden returns EmptyState without reading the cache.
            when (milestones.error) {
                is NetworkFailure.Forbidden -> MilestoneState.EmptyState
                else -> {
                    getUserCount().let { count ->
                        run {
                            // The stored list is read once for the emptiness check and read again
                            // to build the loaded state.
                            getStoredMilestones().let {
                                if (it.isEmpty()) {
                                    MilestoneState.FailedState
                                } else
                                    MilestoneState.LoadedState(
                                        milestones = getStoredMilestones(),
                                        count
                                    )
                            }
                        }
                    }
                }
            }
        }
    }
}
