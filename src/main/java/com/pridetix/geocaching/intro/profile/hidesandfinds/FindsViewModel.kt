/*
 * Exposes a user's finds as paged list data whose query restarts whenever new sort options are
 * emitted, plus a header flow that pairs the repository's sort options with its find count. The
 * options flow starts empty, so pagedFinds yields nothing until refreshSortOptions or
 * setSortOptions emits.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.pridetix.geocaching.intro.AppComponentHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

class FindsViewModel(private val findsRepo: FindsRepo) : ViewModel() {

    init {
        AppComponentHolder.component.inject(this)
    }

    /**
     * A replay of one lets a later collector of pagedFinds still receive the last emitted options.
     */
    private val sortOptions = MutableSharedFlow<FindsSortOptions>(1)
    suspend fun refreshSortOptions() { sortOptions.emit(findsRepo.sortOptionsFlow.value) }

    val headerElements: Flow<FindsHeaderOptions> = combine(findsRepo.sortOptionsFlow, findsRepo.findsCountFlow) { first, second ->
        FindsHeaderOptions(second, first)
    }
    /**
     * flatMapLatest drops the previous Pager when options change, and cachedIn shares loaded pages
     * across collectors within viewModelScope.
     */
    val pagedFinds = sortOptions.flatMapLatest { buildPagedFinds(it) }
            .cachedIn(viewModelScope)

    /**
     * Evaluated once at construction, so later changes to the count are not reflected.
     */
    val hasFinds: Boolean = findsRepo.user.findCount > 0
    val findsState get() = findsRepo.pagingStateFlow

    suspend fun setSortOptions(options: FindsSortOptions) { sortOptions.emit(options) }

    companion object {}

    private fun buildPagedFinds(
            initialOptions: FindsSortOptions
    ): Flow<PagingData<HidesListItem>> {
        // Pages hold 20 items with keys starting at 0, and each invalidation builds a fresh source
        // using the captured options.
        return Pager(
                PagingConfig(pageSize = 20,
                        prefetchDistance = 20,
                        initialLoadSize = 20),
                initialKey = 0,
                pagingSourceFactory = { findsRepo.getCacheItemsFlow(findsRepo.user.referenceCode, initialOptions) }
        ).flow
    }

}
