/*
 * Exposes a header flow that combines the repository's sort and count, plus paged hides that are
 * rebuilt whenever a sort option is emitted.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

class OtherHidesViewModel(
    private val repo: OtherHidesRepo
) : ViewModel() {

    companion object

    /**
     * With replay 1, a late collector gets the last option, and resetSort can tell whether any
     * option has been emitted yet.
     */
    private val sortOptionsState = MutableSharedFlow<OtherHidesSortOptions>(replay = 1)

    val headerElements = combine(
        repo.sortOptionsFlow,
        repo.hideCountFlow
    ) { opts, count ->
        OtherHidesHeaderOptions(count, opts)
    }

    /**
     * Nothing loads until an option is emitted, and a new option cancels the previous pager.
     */
    val pagingData = sortOptionsState.flatMapLatest {
        createPager(it)
    }.cachedIn(viewModelScope)

    private val user = repo.user

    private val hasPremiumAccess = repo.user.isPremiumMember

    val isPremium get() = hasPremiumAccess

    /**
     * The page sizes of 20 match PAGE_SIZE, which the source uses to compute offsets and next
     * keys.
     */
    private fun createPager(sortOption: OtherHidesSortOptions) =
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20,
                initialLoadSize = 20,
            ),
            initialKey = 0,
            pagingSourceFactory = {
                repo.createPagingSource(sortOption)
            }
        ).flow

    suspend fun resetSort() {
        // Only seeds RECENT when no option has been emitted, so a chosen sort survives a reset.
        if (sortOptionsState.replayCache.isEmpty()) sortOptionsState.emit(OtherHidesSortOptions.RECENT)
    }

    suspend fun setSortOptions(option: OtherHidesSortOptions) {
        sortOptionsState.emit(option)
    }
}
