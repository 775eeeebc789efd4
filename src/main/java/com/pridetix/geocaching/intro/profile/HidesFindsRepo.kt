/*
 * Turns a user's finds and hides requests into Paging 3 pages of CacheWithCount items.
 * fetchHidesOrFindsFromNetwork maps a page index to an item offset, runs one request and folds the
 * response into a LogLoadResult. The PagingSource from getCacheItemsFlow calls it on each load and
 * turns any other result into an empty final page. Every loaded item carries the server's total
 * count.
 */
package com.pridetix.geocaching.intro.profile

import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.pridetix.geocaching.intro.geocacheactivity.LogLoadResult
import com.pridetix.geocaching.intro.network.api.user.finds.FindsModule
import com.pridetix.geocaching.intro.network.api.user.finds.SortKey
import com.pridetix.geocaching.intro.network.api.user.finds.requestFindsForUserWithDefaults
import com.pridetix.geocaching.intro.network.api.user.hides.HidesModule
import com.pridetix.geocaching.intro.network.api.user.hides.requestHidesForUserWithDefaults
import com.pridetix.geocaching.intro.util.OperationResult

const val PAGE_SIZE = 50

/**
 * Contract to serve page requests for your PagingSource. There is no inherent mapping required to
 * use items in your PagingSource from your local storage, just pass query params to methods here
 * to page from aa network or local layer per your repository's convention.
 */
interface HidesFindsRepo : HidesModule, FindsModule {
    /**
     * Uses isPremium to choose between the two requests, always asking for PAGE_SIZE items, and
     * reports failures as a result instead of throwing.
     */
    suspend fun fetchHidesOrFindsFromNetwork(
            repo: HidesFindsRepo,
            pageSize: Int,
            page: Int,
            refCode: String,
            sortOrder: SortKey,
            isPremium: Boolean,
    ): LogLoadResult<CacheWithCount> {
        val start = page * PAGE_SIZE //page 0=0, 1=50, 2=100
        val networkResult = if (!isPremium) {
            repo.requestFindsForUserWithDefaults(refCode, sortOrder, PAGE_SIZE, start)
        } else {
            repo.requestHidesForUserWithDefaults(refCode, sortOrder, PAGE_SIZE, start)
        }

        return when (networkResult) {
            is OperationResult.Success -> {
                val caches = networkResult.value
                when {
                    // A positive total with an empty list is reported as missing data, and a zero
                    // total gives Loading rather than an empty success.
                    caches.total > 0 && caches.caches.isEmpty() -> LogLoadResult.FetchReturnedNullData
                    caches.total == 0 -> LogLoadResult.Loading
                    else -> {
                        val items = caches.caches.map { CacheWithCount(it, caches.total) }
                        // With a total of 120, page 1 starts at 50, so 50 + 50 = 100 and the next
                        // key is 2. Page 2 gets 20 items, and 100 + 20 = 120 ends paging with
                        // null.
                        val nextKey =
                            if (caches.total == (start + items.size)) null else page + 1
                        LogLoadResult.Success.Loaded(items, nextKey)
                    }
                }
            }
            is OperationResult.Failure -> LogLoadResult.Error.NetworkError(networkResult.error)
        }
    }

    fun HidesFindsRepo.getCacheItemsFlow(refCode: String, sortOrder: SortKey, isPremium: Boolean): PagingSource<Int, CacheWithCount> {
        return object : PagingSource<Int, CacheWithCount>() {
            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CacheWithCount> {
                // The Pager's initial key and getRefreshKey both supply 0, and a null key would
                // throw here.
                val pageIndex = params.key!!
                val result = fetchHidesOrFindsFromNetwork(this@getCacheItemsFlow, PAGE_SIZE, pageIndex, refCode, sortOrder, isPremium)
                return if (result is LogLoadResult.Success.Loaded) {
                    LoadResult.Page(
                        data = result.items,
                        prevKey = null,
                        nextKey = result.total
                    )
                } else {
                    // Errors, Loading and missing data all end paging with an empty page, not
                    // LoadResult.Error.
                    LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)
                }
            }

            override fun getRefreshKey(state: PagingState<Int, CacheWithCount>): Int? {
                // Refresh always restarts from page 0 and ignores the scroll position in state.
                return 0 // make sure we fetch the first page
            }
        }
    }

    companion object {
        /**
         * Prefetch begins 20 items before the loaded end, and the first load fetches one page.
         */
        val pagingConfig = PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 20, initialLoadSize = PAGE_SIZE)
    }
}
