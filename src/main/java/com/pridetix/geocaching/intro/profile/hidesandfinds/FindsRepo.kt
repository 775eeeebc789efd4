/*
 * Loads a user's geocache finds page by page for Paging 3, fetching each page from the finds API
 * and falling back to a locally cached list when the first page fails. The PagingSource from
 * getCacheItemsFlow turns its page key into a skip count, calls fetchFindsFromNetwork, and maps
 * the app's own LoadResult types onto Paging results. A successful response updates the sort,
 * find-count and adventure-lab-total flows and the preferences. A successful first page also
 * replaces the cached finds in the database. Each item is built with a flag telling whether a
 * draft note exists for its reference code.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.geocacheactivity.LoadResult
import com.pridetix.geocaching.intro.geocacheactivity.NetworkErrorWithItems
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.user.finds.FindsApi
import com.pridetix.geocaching.intro.network.api.user.finds.UserFinds
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FindsRepo(
    val user: CurrentUser,
    private val hidesFindsPrefs: HidesFindsPrefsStore,
    private val findsApi: FindsApi,
) {
    /**
     * Starts from the sort last saved in preferences, read through the getter below at
     * construction time.
     */
    private val sortOptionsMutable = MutableStateFlow(defaultSortOptions)
    val sortOptionsFlow = sortOptionsMutable.asStateFlow()
    /**
     * Seeded from the adventure-lab total kept in preferences, so observers see the last known
     * value before any request completes.
     */
    private val pagingState = MutableStateFlow(AdventureLabTotalFinds.box_impl(hidesFindsPrefs.adventureLabsFindsTotal))
    val pagingStateFlow: StateFlow<AdventureLabTotalFinds> get() = pagingState
    private val networkResult = MutableStateFlow<ApiResult.Failure<NetworkFailure>>(ApiResult.Failure(NetworkFailure.NotFound))
    private val networkResultFlow = networkResult
    /**
     * Starts at the user's stored adjusted find count and is replaced by the server total after
     * each successful page.
     */
    private val findsCount = MutableStateFlow(user.adjustedFindCount)
    val findsCountFlow = findsCount.asStateFlow()

    private val defaultSortOptions get() = hidesFindsPrefs.lastFindsSort

    private suspend fun fetchFindsFromNetwork(pageSize: Int, pageNum: Int, refCode: String, findsSort: SortCriteria): LoadResult<HidesListItem> {
        return withContext(Dispatchers.IO) {
            // Page numbers are zero-based, so with pageSize 20 page 2 skips 40 finds.
            val skipCount = pageSize * pageNum
            when (val findsResult = findsApi.requestFindsForUser(refCode, findsSort, PAGE_SIZE, skipCount)) {
                is ApiResult.Success -> {
                    with(findsResult.value) {
                        val adventureLabTotal = AdventureLabTotalFinds.box_impl(totalAdventures)
                        // The total is written to preferences as well as the flow, so the next
                        // repository instance starts from it.
                        hidesFindsPrefs.adventureLabsFindsTotal = adventureLabTotal.unbox_impl()
                        pagingState.value = adventureLabTotal
                        applySortOptions(findsSort.toFindsSortOption(), total)
                        return@withContext produceFindsDataPagingState(findsResult, skipCount, pageSize, pageNum)
                    }
                }
                is ApiResult.Failure -> {
                    // Only page 0 can fall back to the database, and only for a user with a valid
                    // id; later pages fail outright.
                    return@withContext if (skipCount < pageSize && this@FindsRepo.user.hasValidId()) {
                        produceFindsCachedData(pageNum, findsResult)
                    } else LoadResult.Error.ErrorThrowable(findsResult.error.toThrowableWrapper())
                }
            }
        }
    }

    /**
     * Rebuilds the list from the cached finds, restores sort and count from stored values, and
     * publishes the failure. It still returns an error type, so the caller can show the items
     * together with the network failure.
     */
    private suspend fun produceFindsCachedData(pageNum: Int, findsResult: ApiResult.Failure<NetworkFailure>): LoadResult.Error<HidesListItem> {
        val dao = GeoDatabase.instance.findsDao
        val hideItemList = dao.getLiteFindsInOrder().map {
            val draftExists = GeoDatabase.instance.draftDao.readDraftNote(it.refCode) != null
            it.toCacheItem(draftExists)
        }

        sortOptionsMutable.value = defaultSortOptions
        findsCount.value = user.adjustedFindCount
        networkResult.value = findsResult
        // A next key is offered only while the stored count exceeds the cached rows; for example,
        // 50 finds and 20 rows give pageNum + 1. Loading that page then fails, because its skip
        // count is no longer below the page size.
        val nextPageKey = user.adjustedFindCount.takeIf { it > hideItemList.size }?.let { pageNum + 1 }

        return if (hideItemList.isNotEmpty())
            NetworkErrorWithItems(items = hideItemList, count = nextPageKey, networkFailure = findsResult.error)
        else
            LoadResult.Error.ErrorThrowable(Throwable("No content available"))
    }

    /**
     * Returns Idle when the server reports finds but sends none for this page, and Loading when
     * the total is zero.
     */
    private suspend fun produceFindsDataPagingState(findsResult: ApiResult.Success<UserFinds>, skipCount: Int, pageSize: Int, pageNum: Int): LoadResult<HidesListItem.CacheItem> {
        with(findsResult.value) {
            if (total > 0 && caches.isEmpty()) {
                return LoadResult.Idle
            } else if (total == 0) {
                return LoadResult.Loading
            } else {
                // True only for pageNum 0 (skip 0), and
                // clearAndReplace keeps only the page written last.
                if (skipCount < pageSize) {
                    with(GeoDatabase.instance) {
                        // update the lite cache table
                        caches.forEach { liteGeocacheDao.upsertCache(it, System.currentTimeMillis(), this) }
                        // store this page as the cached finds list
                        findsDao.clearAndReplace(caches)
                    }
                }

                val hideItemList = caches.map {
                    val draftExists = GeoDatabase.instance.draftDao.readDraftNote(it.referenceCode) != null
                    it.toCacheItem(draftExists)
                }

                if (hideItemList.isEmpty()) {
                    LoadResult.Error.ErrorThrowable<HidesListItem>(NetworkFailure.NoConnection.toThrowableWrapper())
                }
                // Paging stops once the skip count plus the items received reaches the total. With
                // skip 40, 15 items and a total of 55, nextKey is null; with a total of 100, it is
                // 3.
                val nextPageKey = (skipCount + hideItemList.size).takeIf { it != total }?.let { pageNum + 1 }
                return LoadResult.Content.ContentItems(items = hideItemList, count = nextPageKey)
            }
        }
    }

    /**
     * Persists the sort used by the request and pushes it, together with the server's find total,
     * to both the user model and the flows.
     */
    private fun applySortOptions(findsSortOptions: FindsSortOptions, findsCount: Int) {
        hidesFindsPrefs.lastFindsSort = findsSortOptions
        sortOptionsMutable.value = findsSortOptions
        user.adjustedFindCount = findsCount
        this.findsCount.value = findsCount
    }

    companion object {
        const val PAGE_SIZE = 20
    }

    fun getCacheItemsFlow(
        refCode: String,
        findsSortOptions: FindsSortOptions?
    ): PagingSource<Int, HidesListItem> = object : PagingSource<Int, HidesListItem>() {
        // Only forward paging is supported, so prevKey is always null.
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HidesListItem> {
            // The key must be non-null here, otherwise the !! throws.
            val pageNum = params.key!! // use param.key as paging page number
            // An explicit sort passed to getCacheItemsFlow wins; otherwise the last saved sort is
            // used.
            val findsSort = (findsSortOptions ?: hidesFindsPrefs.lastFindsSort).toHidesSortOption()

            return when (val result = fetchFindsFromNetwork(PAGE_SIZE, pageNum, refCode, findsSort)) {
                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Content.ContentItems -> LoadResult.Page(
                    data = result.items,
                    prevKey = null, // Only paging forward.
                    nextKey = result.count,
                )
                is NetworkErrorWithItems -> LoadResult.Page(
                    data = result.items,
                    prevKey = null,
                    nextKey = result.count,
                )
                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Error.ErrorThrowable -> {
                    // Network failures wrapped as ThrowableWrapper become Paging errors. Any other
                    // throwable, such as the empty-cache case, ends the list with an empty page.
                    if (result.throwable is NetworkFailure.ThrowableWrapper) {
                        LoadResult.Error(result.throwable)
                    } else LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)
                }
                else -> LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)
            }
        }

        // A refresh always restarts from page 0, so the first page and the cached-finds fallback
        // are loaded again.
        override fun getRefreshKey(state: PagingState<Int, HidesListItem>): Int? = 0
    }
}
