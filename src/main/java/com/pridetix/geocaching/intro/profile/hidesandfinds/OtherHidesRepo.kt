/*
 * Loads another user's hides page by page for the Paging library. createPagingSource builds a
 * source whose load asks the hides API for one key, turns the response into sorted list items, and
 * maps that result to a Paging page. Each successful response also publishes its sort option and
 * total count through two state flows and writes the count into the user's adjustedHideCount.
 * Offsets are the page key times PAGE_SIZE, so key 2 starts at item 40.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.location.Location
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.geocacheactivity.LoadResult
import com.pridetix.geocaching.intro.geocacheactivity.NetworkErrorWithItems
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi
import com.pridetix.geocaching.intro.network.api.user.hides.UserHides
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class OtherHidesRepo(
    val user: UserProfile,
    private val hidesFindsPrefs: HidesFindsPrefsStore,
    private val hidesApi: HidesApi,
) {

    companion object {
        const val PAGE_SIZE = 20
    }

    private var location: Location? = null

    private val sortOptions = MutableStateFlow(OtherHidesSortOptions.RECENT)
    val sortOptionsFlow = sortOptions.asStateFlow()

    /**
     * Seeded from the user's stored count, then replaced by the total of every successful
     * response.
     */
    private val hideCount = MutableStateFlow(user.adjustedHideCount)
    val hideCountFlow = hideCount.asStateFlow()

    private suspend fun fetchHidesFromNetwork(
        pageSize: Int,
        pageKey: Int,
        userId: String,
        sortParams: SortCriteria,
    ): LoadResult<HidesListItem> {
        // The request itself passes PAGE_SIZE as its limit, so offsets and limits only agree while
        // callers pass PAGE_SIZE here.
        val startIndex = pageKey * pageSize
        val latLngString = location?.let { LatLng(it.latitude, it.longitude).toString() }
        when (val response = hidesApi.requestHidesForUser(
            userId, sortParams, PAGE_SIZE, startIndex, latLngString
        )) {
            is ApiResult.Success -> {
                // The option saved is derived from the criteria actually sent, so the header
                // reflects the sort the server used.
                val sortOption = sortParams.toOtherHidesSortOption()
                saveSortOptions(sortOption, response.value.total)
                return produceHidesDataPagingState(response, startIndex, pageKey,)
            }
            is ApiResult.Failure -> {
                if (startIndex < pageSize && user.hasValidId()) {
                    return LoadResult.Error.ErrorThrowable(throwable=response.error.toThrowableWrapper())
                } else {
                    return LoadResult.Error.ErrorThrowable(throwable=response.error.toThrowableWrapper())
                }
            }
        }

    }


    private suspend fun produceHidesDataPagingState(
        response: ApiResult.Success<UserHides>,
        startIndex: Int,
        pageKey: Int,
    ): LoadResult<HidesListItem> {
        val hidesBody = response.value

        // Both early returns end paging, because toPagingResult maps these states to an empty page
        // with no next key. This check looks only at caches, so a page holding only adventures
        // also ends here.
        if (hidesBody.total > 0 && hidesBody.caches.isEmpty()) {
            return LoadResult.Idle
        }

        if (hidesBody.total == 0) {
            return LoadResult.Loading
        }

        // Each cache costs one draft-note lookup, and hasDraft is true when a draft exists for its
        // reference code.
        val cacheList = hidesBody.caches.map { gc ->
            val hasDraft = GeoDatabase.instance.draftDao
                .readDraftNote(gc.referenceCode) != null
            gc.toCacheItem(hasDraft)
        }
        val campaignList = hidesBody.adventures.map { ad -> ad.toLabItem() }
        // Caches and adventures are merged and ordered by ordinal within this page only, not
        // across pages.
        val items = (cacheList + campaignList).sortedWith(ItemComparator())
        if (items.isEmpty()) {
            LoadResult.Error.ErrorThrowable<HidesListItem>(
                throwable = NetworkFailure.NoConnection.toThrowableWrapper(),
            )
        }
        // Example: startIndex 20 with 20 caches and 0 adventures gives 40; with total 55 the next
        // key is pageKey + 1, while with total 40, or fewer than 20 items loaded so far, paging
        // stops.
        val nextPage = if (hidesBody.total != startIndex + hidesBody.caches.size + hidesBody.adventures.size && startIndex + hidesBody.caches.size + hidesBody.adventures.size >= PAGE_SIZE) {
            pageKey + 1
        } else {
            null
        }
        // The next page key travels in the count field, which toPagingResult passes on as nextKey.
        return LoadResult.Content.ContentItems(items = items, count = nextPage)
    }

    /**
     * Runs on every successful page, so the flows are rewritten even when nothing changed.
     */
    private fun saveSortOptions(sortOption: OtherHidesSortOptions, count: Int) {
        sortOptions.value = sortOption
        user.adjustedHideCount = count
        hideCount.value = count
    }

    class ItemComparator : Comparator<HidesListItem> {
        override fun compare(a: HidesListItem, b: HidesListItem) =
            compareValues(a.ordinal, b.ordinal)
    }

    /**
     * prevKey is always null, so paging only appends forward from key 0. A ThrowableWrapper error
     * surfaces as a Paging error, and any other state becomes an empty final page.
     */
    private fun toPagingResult(result: LoadResult<HidesListItem>): PagingSource.LoadResult<Int, HidesListItem> =
        when (result) {
            is LoadResult.Content.ContentItems -> PagingSource.LoadResult.Page(
                result.items,
                null,
                result.count
            )

            is NetworkErrorWithItems -> PagingSource.LoadResult.Page(result.items, null, result.count)

            is LoadResult.Error.ErrorThrowable -> {
                when (result.throwable) {
                    is NetworkFailure.ThrowableWrapper -> PagingSource.LoadResult.Error(result.throwable)
                    else -> PagingSource.LoadResult.Page(emptyList(), null, null)
                }
            }

            else -> PagingSource.LoadResult.Page(emptyList(), null, null)

        }

    fun createPagingSource(userSort: OtherHidesSortOptions?) =
        object : PagingSource<Int, HidesListItem>() {
            // A refresh always reloads from the first page rather than near the scroll position.
            override fun getRefreshKey(state: PagingState<Int, HidesListItem>) = 0

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HidesListItem> {
                // Depends on every load carrying a key: the pager starts at 0 and every later key
                // is a nextKey.
                val key = params.key!!
                val userId = hidesFindsPrefs.otherUserRefCode
                // A null userSort falls back to the sort saved from the last successful response.
                val sortParams = userSort?.toSortParams() ?: sortOptionsFlow.value.toSortParams()
                val result = fetchHidesFromNetwork(PAGE_SIZE, key, userId, sortParams,)
                return toPagingResult(result)
            }
        }
}
