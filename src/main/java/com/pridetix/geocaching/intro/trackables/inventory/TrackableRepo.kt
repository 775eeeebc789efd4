/*
 * Records trackable log actions by handing them to a queue worker. Also builds Paging 3 sources
 * that fetch either a user's trackables by category or the trackables in one cache, 20 per page.
 * The category source calls a private fetch that runs the API call on the IO dispatcher, stores
 * the reported total in a shared state flow and in user preferences, and returns a load result.
 * The source then maps that result to a page or an error. The cache source calls the API directly
 * and computes its next key inline. Both sources page forward only, using page indexes that start
 * at 0.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.api.service.TrackableApi
import com.pridetix.geocaching.intro.api.service.TrackableData
import com.pridetix.geocaching.intro.geocacheactivity.LoadResult as FetchResult
import com.pridetix.geocaching.intro.geocacheactivity.NetworkErrorWithItems
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueWorker
import com.pridetix.geocaching.intro.types.TrackableLogType
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class TrackableRepo(private val user: CurrentUser,
                    private val trackableApi: TrackableApi,
                    private val userSharedPrefs: UserPrefs) {
    /**
     * Holds the total trackable count per category id from the latest successful category fetch.
     * Each success copies the map and replaces that id's entry, so collectors of pageCountsFlow
     * see a new map. The cache source never writes here.
     */
    private val pageCounts = MutableStateFlow<Map<Int, Int>>(emptyMap())

    val pageCountsFlow = pageCounts.asStateFlow()

    /**
     * Queues a DISCOVER log with a fixed note through the queue worker rather than calling the API
     * during this call.
     */
    fun logDiscovery(key: TrackableData, geoRefCode: String) {
        enqueueLog(
            data = key,
            geoRefCode = geoRefCode,
            type = TrackableLogType.DISCOVER,
            note = "discovered via the mobile app.",
        )
    }

    /**
     * Drop and visit logs pass no note, so the default empty text is used.
     */
    fun logDrop(key: TrackableData, geoRefCode: String) {
        enqueueLog(data = key, geoRefCode = geoRefCode, type = TrackableLogType.DROP)
    }

    fun logGrab(key: TrackableData, geoRefCode: String, note: String) {
        enqueueLog(
            data = key,
            geoRefCode = geoRefCode,
            type = TrackableLogType.GRAB,
            note = note,
        )
    }

    fun logVisit(key: TrackableData, geoRefCode: String) {
        enqueueLog(data = key, geoRefCode = geoRefCode, type = TrackableLogType.VISIT)
    }

    /**
     * typeId is the category id passed to TrackableCategory.fromId, and it is also the key written
     * into pageCounts.
     */
    fun createPagingSourceForType(typeId: Int): PagingSource<Int, TrackableData> {
        return object : PagingSource<Int, TrackableData>() {
            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TrackableData> {
                // A null key means the initial load, which starts at page 0.
                val page = params.key ?: 0
                return when (
                    val result = fetchTrackablesFromNetwork(
                        page,
                        typeId,
                    )
                ) {
                    is FetchResult.Idle -> {
                        // Idle comes from a nonzero total with an empty data list, and the null
                        // keys end paging.
                        LoadResult.Page(
                            data = emptyList(),
                            prevKey = null,
                            nextKey = null,
                        )
                    }
                    is NetworkErrorWithItems<TrackableData> -> {
                        LoadResult.Page(
                            data = result.items,
                            prevKey = null,
                            nextKey = null,
                        )
                    }
                    is FetchResult.Error.ErrorThrowable -> {
                        LoadResult.Error(
                            result.throwable,
                        )
                    }
                    is FetchResult.Loading -> {
                        // Loading is returned when the total is 0, so it becomes an empty final
                        // page rather than a loading state.
                        LoadResult.Page(
                            data = emptyList(),
                            prevKey = null,
                            nextKey = null,
                        )
                    }
                    is FetchResult.Content.ContentItems -> {
                        // count carries the next page index computed in
                        // fetchTrackablesFromNetwork, or null on the last page. prevKey stays null
                        // because loading only goes forward.
                        LoadResult.Page(
                            data = result.items,
                            nextKey = result.count,
                            prevKey = null,
                        )
                    }
                }
            }

            /**
             * Refresh restarts from the first page instead of the visible position.
             */
            override fun getRefreshKey(state: PagingState<Int, TrackableData>): Int? {
                return 0
            }
        }
    }

    fun createCachePagingSource(referenceCode: String): PagingSource<Int, TrackableData> {
        return object : PagingSource<Int, TrackableData>() {
            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TrackableData> {
                val page = params.key ?: 0
                return withContext(Dispatchers.IO) {
                    when (
                        val result = trackableApi.getCacheTrackables(
                            referenceCode,
                            page.times(PAGE_LIMIT),
                            PAGE_LIMIT,
                        )
                    ) {
                        is ApiResult.Success -> {
                            val trackablesList = result.value.data
                            // Paging ends when the items returned so far reach the total or the
                            // page is short. Example: page 2 with total 45 returns 5 items, and 40
                            // + 5 = 45, so nextKey is null. Page 0 with total 40 returns 20 items,
                            // 20 ≠ 40 and the page is full, so nextKey is 1.
                            val endOfPage = result.value.total ==
                                page.times(PAGE_LIMIT).plus(trackablesList.size) ||
                                trackablesList.size < PAGE_LIMIT
                            LoadResult.Page(
                                data = trackablesList,
                                prevKey = null,
                                nextKey = if (endOfPage) null else page + 1,
                            )
                        }
                        is ApiResult.Failure -> {
                            // API failures become LoadResult.Error through toThrowableWrapper,
                            // which ends this load in an error state.
                            LoadResult.Error(
                                result.error.toThrowableWrapper(),
                            )
                        }
                    }
                }
            }

            override fun getRefreshKey(state: PagingState<Int, TrackableData>): Int? {
                return 0
            }
        }
    }

    private suspend fun fetchTrackablesFromNetwork(
        page: Int,
        typeId: Int,
    ): FetchResult<TrackableData> {
        return withContext(Dispatchers.IO) {
            // category chooses both the API filters and which preference counter receives the
            // total.
            val category = TrackableCategory.fromId(typeId)
            val offset = page * PAGE_LIMIT
            val result = when (category) {
                // Inventory asks for items in inventory and explicitly excludes the collection;
                // the other two categories pass only their own flag.
                TrackableCategory.INVENTORY -> trackableApi.getUserTrackables(
                    skip = offset,
                    take = PAGE_LIMIT,
                    inInventory = true,
                    inCollection = false,
                )

                TrackableCategory.COLLECTION -> trackableApi.getUserTrackables(
                    skip = offset,
                    take = PAGE_LIMIT,
                    inCollection = true,
                )

                TrackableCategory.OWNED -> trackableApi.getUserTrackables(
                    skip = offset,
                    take = PAGE_LIMIT,
                    isOwned = true,
                )
            }

            when (result) {
                is ApiResult.Success -> {
                    val response = result.value
                    // Totals are recorded before the response is classified, so even empty or
                    // past-the-end responses update the stored count and preferences.
                    pageCounts.update { currentMap ->
                        currentMap.toMutableMap().apply {
                            put(typeId, response.total)
                        }
                    }
                    when (category) {
                        TrackableCategory.INVENTORY ->
                            userSharedPrefs.setInventoryTrackablesCount(response.total)
                        TrackableCategory.COLLECTION ->
                            userSharedPrefs.setCollectionTrackablesCount(response.total)
                        TrackableCategory.OWNED ->
                            userSharedPrefs.setOwnedTrackablesCount(response.total)
                    }

                    // Order matters here. A nonzero total with no data, such as a page past the
                    // end, yields Idle. A zero total yields Loading. Only otherwise are items
                    // returned.
                    if (response.total > 0 && response.data.isEmpty()) {
                        FetchResult.Idle
                    } else if (response.total == 0) {
                        FetchResult.Loading
                    } else {
                        // The second check adds the offset, so it can hold only on page 0.
                        // Example: page 1 with total 50 and 20 items gives 40, which is neither 50
                        // nor under 20, so the next page is 2. Page 0 with total 15 and 15 items
                        // gives 15, which equals the total, so paging stops.
                        val nextPage = if (response.total == offset + response.data.size ||
                            offset + response.data.size < PAGE_LIMIT
                        ) {
                            null
                        } else {
                            page + 1
                        }

                        FetchResult.Content.ContentItems(
                            items = response.data,
                            count = nextPage,
                        )
                    }
                }
                is ApiResult.Failure -> {
                    // Failures are wrapped as a throwable, which the category source turns into
                    // LoadResult.Error.
                    FetchResult.Error.ErrorThrowable(result.error.toThrowableWrapper())
                }
            }
        }
    }

    /**
     * note defaults to empty text, and a null note is also sent as empty text; photoUri is always
     * null from here.
     */
    private fun enqueueLog(
        data: TrackableData,
        geoRefCode: String,
        type: TrackableLogType,
        note: String? = "",
    ) {
        // The unique work name combines the trackable reference code and the log type id, so two
        // logs of the same type for the same trackable share a name.
        TrackableLogQueueWorker.enqueue(
            logTypeId = type.id,
            cacheCode = geoRefCode,
            tbCode = data.referenceCode,
            trackingCode = data.trackingNumber,
            text = note.orEmpty(),
            photoUri = null,
            uniqueWorkName = "TrackableLogQueueService-${data.referenceCode} - ${type.id}",
        )
    }

    companion object {
        /**
         * Page size used both as the take count and as the multiplier for the skip offset.
         */
        private const val PAGE_LIMIT = 20
    }
}
