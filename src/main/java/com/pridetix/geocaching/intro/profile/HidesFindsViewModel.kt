/*
 * Holds the paging flow and the sort choice for a user's hides or finds list. getCacheItemsFlow
 * returns an empty flow until startFlowForCacheList builds a Pager over HidesFindsRepo sources,
 * and after that it returns the latest Pager flow.
 */
package com.pridetix.geocaching.intro.profile

import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingData
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.model.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flowOf

class HidesFindsViewModel(val user: UserProfile): BaseViewModel(), HidesFindsRepo {
    /**
     * A replay of one lets a late collector receive the latest sort choice.
     */
    private val sortOptions = MutableSharedFlow<HidesFindsSortOptions>(replay = 1)
    private var cacheItemsFlow: Flow<PagingData<CacheWithCount>> = flowOf()
    val isPremium = user.isPremium()

    fun getCacheItemsFlow() : Flow<PagingData<CacheWithCount>> {
        return cacheItemsFlow
    }

    fun getSortOptions(): SharedFlow<HidesFindsSortOptions> {
        return sortOptions
    }

    /**
     * Each call replaces the stored flow, so earlier collectors keep the old sort order until they
     * fetch the flow again.
     */
    fun startFlowForCacheList(premium: Boolean, sortBy: HidesFindsSortOptions) {
        if (user.referenceCode != null) {
            cacheItemsFlow = Pager(
                config = HidesFindsRepo.pagingConfig,
                initialKey = 0
            ) {
                // The factory runs for each new PagingSource and reuses the captured sortBy and
                // premium values.
                getCacheItemsFlow(user.referenceCode, sortBy.toFindsSortOption(), premium)
            }.flow
        } else {
            Log.e("HidesFindsVM", "user.referenceCode is null so we can't make the network request.")
        }
    }

    suspend fun setSortOptions(options: HidesFindsSortOptions) {
        sortOptions.emit(options)
    }

    companion object
}
