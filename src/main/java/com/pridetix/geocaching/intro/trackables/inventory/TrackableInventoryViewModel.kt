/*
 * Tracks a selected page index and lazily builds one Paging flow per index from the repository's
 * paging-source factory. getTrackablesFlow reads the index at call time, so callers call
 * setPageIndex and then fetch the flow again. A flow fetched earlier keeps paging its own index.
 * Each built flow is cached in a map and shared through viewModelScope for the ViewModel's
 * lifetime.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.Pager
import androidx.paging.cachedIn

import com.pridetix.geocaching.intro.api.service.TrackableData
import com.pridetix.geocaching.intro.model.UserProfile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TrackableInventoryViewModel(
    private val trackableRepo: TrackableRepo,
    val user: UserProfile
) : ViewModel() {

    // Flow holding the current map of page counts
    val countsFlow = MutableStateFlow(trackableRepo.pageCountsFlow)

    // Which page is currently selected
    private val pageIndex = MutableStateFlow(0)
    /**
     * Read-only view of the index, which changes only through setPageIndex.
     */
    val pageIndexFlow: StateFlow<Int> = pageIndex

    // Cache for Pagers per page
    private val pagerCache =
        mutableMapOf<Int, Flow<PagingData<TrackableData>>>()

    /**
     * Pager calls this factory on every invalidation, and Paging needs a new PagingSource instance
     * each time.
     */
    private fun loadPagingSource(index: Int): PagingSource<Int, TrackableData> =
        trackableRepo.createPagingSourceForType(index)

    fun getTrackablesFlow(): Flow<PagingData<TrackableData>> {
        val index = pageIndex.value

        // Reusing the cached flow avoids restarting loads. For example, switching from index 0 to
        // 2 and back to 0 returns the same flow for 0.
        if (!pagerCache.containsKey(index)) {
            pagerCache[index] =
                Pager(
                    PagingConfig(
                        pageSize = 20,
                        prefetchDistance = 5,
                        initialLoadSize = 20
                    ),
                    0
                ) { loadPagingSource(index) }
                    .flow
                    .cachedIn(viewModelScope)
        }

        // Non-null because the block above inserts the key when it is absent.
        return pagerCache[index]!!
    }

    fun setPageIndex(index: Int) {
        // This does not change any flow already handed out, so callers must call getTrackablesFlow
        // again.
        pageIndex.value = index
    }
}
