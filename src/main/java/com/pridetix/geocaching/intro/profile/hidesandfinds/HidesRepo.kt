/*
 * Loads a user's hides for Paging 3 lists and keeps the sort choice, the total count and the last
 * network failure in state flows for observers. Each get…Flow method returns a new PagingSource.
 * Its load turns a page index into an offset and calls a fetch helper, which queries HidesApi on
 * the IO dispatcher. load then maps the helper's LoadResult onto Paging's Page or Error. A
 * successful first page of the main hides list is also written to GeoDatabase, and when a later
 * first-page request fails, those saved rows are read back and shown together with the failure.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.profile.HideRefWithOrdinal
import com.pridetix.geocaching.intro.geocacheactivity.LoadResult
import com.pridetix.geocaching.intro.geocacheactivity.NetworkErrorWithItems
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.user.hides.CoordinateSortField
import com.pridetix.geocaching.intro.network.api.user.hides.CoordinateSortOrder
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi
import com.pridetix.geocaching.intro.network.api.user.hides.UnpublishedSortBy
import com.pridetix.geocaching.intro.network.api.user.hides.UserHides
import com.pridetix.geocaching.intro.network.api.user.hides.toLiteGeocache
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Holds the profile whose hide count it updates, the preferences store for the sort choice, and
 * the API that every fetch uses; one instance shares its flows across all the paging sources it
 * creates.
 */
class HidesRepo(
    val user: UserProfile,
    private val hidesFindsPrefs: HidesFindsPrefsStore,
    private val hidesApi: HidesApi,
) {
    /**
     * Read by fetchHidesFromNetwork: when it is non-null, its coordinates go to the API as a
     * search string built by LatLng.toString, and when it is null, the search argument is null.
     */
    private var currentLatLng: LatLng? = null

    /**
     * Seeded from the persisted last sort, so observers see the stored choice before any load;
     * updateSortOptions and produceHidesCachedData replace it.
     */
    private val mutableSortOptions = MutableStateFlow(defaultSortOptions())
    val sortOptionsFlow: StateFlow<HidesSortOptions> = mutableSortOptions.asStateFlow()

    /**
     * Starts at the profile's adjusted hide count; a successful hides load sets it to the server
     * total, and the cached fallback resets it to the profile value, which that earlier success
     * also wrote.
     */
    private val mutableTotal = MutableStateFlow(user.adjustedHideCount)
    val totalFlow: StateFlow<Int> = mutableTotal.asStateFlow()

    /**
     * Starts with a NotFound failure and changes only when produceHidesCachedData falls back to
     * database rows, so observers can tell that a cached list came from a failed request.
     */
    private val mutableFailure: MutableStateFlow<ApiResult.Failure<NetworkFailure>> =
        MutableStateFlow(ApiResult.Failure(NetworkFailure.NotFound))
    val failureFlow = mutableFailure

    /**
     * Passes every argument unchanged to HidesApi.createCoordinate and returns its result; neither
     * the flows nor the database are touched.
     */
    suspend fun searchHides(
        refCode: String,
        latitude: Double,
        longitude: Double,
        altitude: Double,
        ordinal: Int,
        name: String?,
        note: String?,
        pairedCacheRefCode: String?
    ) = hidesApi.createCoordinate(
        refCode,
        latitude,
        longitude,
        altitude,
        ordinal,
        name,
        note,
        pairedCacheRefCode
    )

    /**
     * Forwards the id to HidesApi.deleteCoordinate and returns its result without changing any
     * state held here.
     */
    suspend fun countUnpublishedHides(id: Int) =
        hidesApi.deleteCoordinate(id)

    /**
     * A null options argument falls back to the persisted sort, which is read again on each load
     * rather than once when the source is built.
     */
    fun getCacheItemsFlow(
        refCode: String,
        options: HidesSortOptions?,
    ): PagingSource<Int, HidesListItem> = object : PagingSource<Int, HidesListItem>() {
        override suspend fun load(
            params: LoadParams<Int>
        ): LoadResult<Int, HidesListItem> {
            // The key is a page index, not an offset; load throws if the pager supplies no key,
            // and getRefreshKey restarts at page 0.
            val nextPage = params.key!!

            val data =
                fetchHidesFromNetwork(
                    PAGED_ITEM_FETCH_COUNT,
                    nextPage,
                    refCode,
                    (options ?: defaultSortOptions()).toSortOrder(),
                )

            // prevKey is always null, so pages only load forward, and nextKey comes from the
            // helper's count field. A ThrowableWrapper becomes a Paging error that the UI can
            // retry. Any other throwable, such as the plain Throwable from an empty cache, ends
            // the list with an empty page, and so does an Idle or Loading result.
            return when (data) {
                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Content.ContentItems -> {
                    LoadResult.Page(data.items, null, data.count)
                }
                is NetworkErrorWithItems -> {
                    LoadResult.Page(data.items, null, data.count)
                }
                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Error.ErrorThrowable -> {
                    when (data.throwable) {
                        is NetworkFailure.ThrowableWrapper -> LoadResult.Error(data.throwable)
                        else -> LoadResult.Page(emptyList(), null, null)
                    }
                }
                else -> LoadResult.Page(emptyList(), null, null)
            }
        }

        // Any refresh, including one after invalidation, reloads from the first page rather than
        // near the last item viewed.
        override fun getRefreshKey(state: PagingState<Int, HidesListItem>): Int? {
            return 0
        }
    }

    /**
     * Follows the same paging pattern as getCacheItemsFlow, but over collected coordinates in the
     * given field and order, and with no cached fallback.
     */
    fun getCollectedCoordinatesFlow(
        sortOrder: CoordinateSortOrder,
        sortBy: CoordinateSortField
    ) = object : PagingSource<Int, HideCoordinates>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HideCoordinates> {
            val nextPage: Int = params.key!!
            // Page index 3 with 20 items per page asks the server for items 60 to 79.
            val data = fetchCollectedCoordinatesFromNetwork(PAGED_ITEM_FETCH_COUNT, nextPage, sortOrder, sortBy)
            return when (data) {
                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Content.ContentItems -> {
                    LoadResult.Page(data.items, null, data.count)
                }
                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Error.ErrorThrowable -> {
                    when (data.throwable) {
                        is NetworkFailure.ThrowableWrapper -> LoadResult.Error(data.throwable)
                        else -> LoadResult.Page(emptyList(), null, null)
                    }
                }
                else -> LoadResult.Page(emptyList(), null, null)
            }
        }

        override fun getRefreshKey(state: PagingState<Int, HideCoordinates>): Int? {
            return 0
        }
    }

    /**
     * setTotalState receives the server's totalCount on every successful load, so the caller can
     * show a count that totalFlow does not carry.
     */
    fun getUnpublishedHidesFlow(
        sortOrder: UnpublishedSortBy,
        latLng: LatLng,
        setTotalState: (Int) -> Unit,
    ): PagingSource<Int, UnpublishedHideData> = object : PagingSource<Int, UnpublishedHideData>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UnpublishedHideData> {
            val nextPage: Int = params.key!!
            val data = fetchUnpublishedHidesFromNetwork(PAGED_ITEM_FETCH_COUNT, nextPage, sortOrder, latLng)
            // buildUnpublishedPage wraps the whole UnpublishedHidesPage in a one-element list, so
            // items[0] is that page and its hides become the Paging data.
            return when (data) {
                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Content.ContentItems -> {
                    data.items[0].let {
                        setTotalState(it.totalCount)
                        LoadResult.Page(it.hides, null, data.count)
                    }
                }
                is NetworkErrorWithItems -> {
                    data.items[0].let {
                        setTotalState(it.totalCount)
                        LoadResult.Page(it.hides, null, data.count)
                    }
                }
                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Error.ErrorThrowable -> {
                    when (data.throwable) {
                        is NetworkFailure.ThrowableWrapper -> LoadResult.Error(data.throwable)
                        else -> LoadResult.Page(emptyList(), null, null)
                    }
                }
                else -> LoadResult.Page(emptyList(), null, null)
            }
        }

        override fun getRefreshKey(state: PagingState<Int, UnpublishedHideData>): Int? {
            return 0
        }
    }

    /**
     * Reads the preference on each call, so once updateSortOptions persists a new choice, later
     * defaults follow it.
     */
    private fun defaultSortOptions() = loadSortOptions()

    private fun loadSortOptions() = hidesFindsPrefs.lastHidesSort

    /**
     * Requests unpublished hides near the given location, converted to the API Coordinate type; a
     * failure becomes a ThrowableWrapper, which load reports as a Paging error.
     */
    private suspend fun fetchUnpublishedHidesFromNetwork(
        pageSize: Int,
        pageNumber: Int,
        sortBy: UnpublishedSortBy,
        location: LatLng,
    ): LoadResult<UnpublishedHidesPage> = withContext(Dispatchers.IO) {
        // For example, pageSize 20 and page 2 give offset 40.
        val offset = pageSize * pageNumber
        val latLng = Coordinate(location.latitude, location.longitude)

        when (val coordinates = hidesApi
            .requestUnpublishedHidesForUser(
                sortBy,
                PAGED_ITEM_FETCH_COUNT,
                offset,
                coordinate = latLng,
            )) {
            is ApiResult.Failure -> LoadResult.Error.ErrorThrowable(
                coordinates.error.toThrowableWrapper()
            )
            is ApiResult.Success -> buildUnpublishedPage(coordinates.value, pageSize, pageNumber, offset)
        }
    }

    /**
     * The API answers with a pair of the server total and this page's items, and toPagedData turns
     * that pair into a paging result.
     */
    private suspend fun fetchCollectedCoordinatesFromNetwork(
        pageSize: Int,
        pageNumber: Int,
        sortOrder: CoordinateSortOrder,
        sortBy: CoordinateSortField,
    ): LoadResult<HideCoordinates> = withContext(Dispatchers.IO) {
        val offset = pageSize * pageNumber

        when (val coordinates = hidesApi.requestCollectedCoordinates(sortBy, sortOrder, pageSize, offset)) {
            is ApiResult.Failure -> {
                coordinates.error.toString()
                LoadResult.Error.ErrorThrowable(coordinates.error.toThrowableWrapper())
            }
            is ApiResult.Success -> {
                toPagedData(coordinates, pageSize, pageNumber, offset)
            }
        }
    }

    /**
     * A positive total with no items gives Idle, and a zero total gives Loading; load turns both
     * into an empty final page. Otherwise there is no next page once offset plus this page's size
     * equals the total. Total 45 at offset 40 with 5 items gives 45, so the list ends; offset 20
     * (page 1) with 20 items gives 40, so the next page is 2.
     */
    private suspend fun toPagedData(
        value: ApiResult.Success<Pair<Int, List<HideCoordinates>>>,
        pageSize: Int,
        pageNumber: Int,
        offset: Int,
    ): LoadResult<HideCoordinates> = when {
        value.value.first > 0 && value.value.second.isEmpty() -> {
            LoadResult.Idle
        }
        value.value.first == 0 -> {
            LoadResult.Loading
        }
        else -> {
            val moreItems = when (value.value.first == (offset + value.value.second.size)) {
                true -> null
                false -> pageNumber + 1
            }
            LoadResult.Content.ContentItems(value.value.second, moreItems, value.value.first)
        }
    }

    private suspend fun fetchHidesFromNetwork(
        pageSize: Int,
        pageNumber: Int,
        refCode: String,
        sortCriteria: SortCriteria,
    ): LoadResult<HidesListItem> = withContext(Dispatchers.IO) {
        // calculate the number of items to skip using the offset
        // if you already loaded 20 items by the second page,
        // your offset will be 20
        val offset = pageSize * pageNumber

        val latlng = currentLatLng?.let {
            LatLng(it.latitude, it.longitude).toString()
        }

        when (val cndPages = hidesApi
            .requestHidesForUser(
                refCode,
                sortCriteria,
                PAGED_ITEM_FETCH_COUNT,
                offset,
                search = latlng,
            )) {
            is ApiResult.Success -> {

                // Before the page is built, a success stores the sort that worked and the server
                // total, so the preferences and observers see them.
                updateSortOptions(cndPages.value.total, sortCriteria.toHidesSortOption())

                produceHidesDataPagingState(cndPages, pageSize, pageNumber, offset)
            }
            is ApiResult.Failure -> {
                // Only a failed first page for a user with a valid id falls back to the database;
                // later pages, and users without a valid id, surface the error so paging can
                // retry.
                if (offset >= pageSize || !user.hasValidId())
                    LoadResult.Error.ErrorThrowable(cndPages.error.toThrowableWrapper())
                else
                    produceHidesCachedData(cndPages)
            }
        }
    }

    /**
     * Rebuilds the list from rows in the database. Adventures become lab items, and hides become
     * cache items flagged when a draft note exists for their ref code; all of them are then
     * ordered by ordinal.
     */
    private suspend fun produceHidesCachedData(
        cndPages: ApiResult.Failure<NetworkFailure>,
    ): LoadResult<HidesListItem> {
        val db = GeoDatabase.getInstance()

        val cached = db.userAdventuresDao.getAllAdventures().map {
            it.toLabItem()
        } + db.hidesDao.getLiteHidesWithOrder().map { item ->
            val hasDraft = GeoDatabase.getInstance().draftDao.readDraftNote(item.refCode) != null
            item.toCacheItem(hasDraft)
        }

        val data = cached.sortedWith(ItemComparator())

        // Sort and total are reset to their stored values so the UI matches the cached rows, and
        // the failure is published through failureFlow.
        mutableSortOptions.value = loadSortOptions()
        mutableTotal.value = user.adjustedHideCount
        mutableFailure.value = cndPages
        // An empty cache yields a plain Throwable, which load turns into an empty page rather than
        // a retryable error.
        return if (data.isNotEmpty()) {
            NetworkErrorWithItems(cndPages.error, data, null)
        } else {
            LoadResult.Error.ErrorThrowable(Throwable("No content available"))
        }
    }

    /**
     * Uses the same Idle and Loading rules as toPagedData for an empty page or a zero total.
     */
    private suspend fun produceHidesDataPagingState(
        cndPages: ApiResult.Success<UserHides>,
        pageSize: Int,
        pageNumber: Int,
        offset: Int
    ): LoadResult<HidesListItem> {
        // the end is reached once the new offset equals the total number
        // of items available in our backend

        return when {
            cndPages.value.total > 0 && cndPages.value.caches.isEmpty() -> {
                LoadResult.Idle
            }
            cndPages.value.total == 0 -> {
                LoadResult.Loading
            }
            else -> {
                // only save results if offset is below the page size
                if (offset < pageSize) saveResultToDb(cndPages)

                // Each hide costs one draft lookup in the database to set its draft flag.
                val hides = cndPages.value.caches.map { item ->
                    val hasDraft =
                        GeoDatabase.getInstance().draftDao.readDraftNote(item.referenceCode) != null

                    item.toCacheItem(hasDraft)
                }

                val adventures = cndPages.value.adventures.map {
                    it.toLabItem()
                }

                // Hides and adventures are merged and ordered by ordinal within this page only.
                val allItems = (hides + adventures).sortedWith(OrderedItemComparator())

                if (allItems.isEmpty()) {
                    LoadResult.Error.ErrorThrowable<HidesListItem>(NetworkFailure.NoConnection.toThrowableWrapper())
                }

                // Adventures count toward the offset as well as caches: total 25 at offset 20 with
                // 3 caches and 2 adventures gives 25, so there is no next page.
                val newOffset =
                    offset + cndPages.value.caches.size + cndPages.value.adventures.size

                val moreItems = when (cndPages.value.total == newOffset) {
                    true -> null
                    false -> pageNumber + 1
                }

                LoadResult.Content.ContentItems(allItems, moreItems)
            }
        }
    }

    /**
     * Uses the same end-of-list rule as toPagedData, counting only this page's unpublished hides
     * against totalCount.
     */
    private fun buildUnpublishedPage(
        res: UnpublishedHidesPage,
        pageSize: Int,
        pageNumber: Int,
        offset: Int
    ): LoadResult<UnpublishedHidesPage> = when {
        res.totalCount > 0 && res.hides.isEmpty() -> {
            LoadResult.Idle
        }
        res.totalCount == 0 -> {
            LoadResult.Loading
        }
        else -> {
            if (res.hides.isEmpty()) {
                LoadResult.Error.ErrorThrowable<UnpublishedHidesPage>(NetworkFailure.NoConnection.toThrowableWrapper())
            }

            val newOffset = offset + res.hides.size

            val moreItems = when (res.totalCount == newOffset) {
                true -> null
                false -> pageNumber + 1
            }

            // The whole page is returned as a single item, so load can read both the hides and
            // totalCount from it.
            LoadResult.Content.ContentItems(listOf(res), moreItems, res.totalCount)
        }
    }

    /**
     * Only the first page reaches this method (offset 0 with pages of 20). Geocaches
     * are upserted with the current time, then the hide refs with ordinals and the adventures go
     * to clearAndReplace.
     */
    private suspend fun saveResultToDb(cndPages: ApiResult.Success<UserHides>) {
        // Each cache is upserted with a timestamp read at that moment, and this database is passed
        // as the database argument.
        GeoDatabase.getInstance().apply {
            cndPages.value.caches.forEach {
                liteGeocacheDao.upsertCache(
                    it.toLiteGeocache(),
                    System.currentTimeMillis(),
                    database = this
                )
            }
            // Only reference codes and ordinals are kept for the hide list.
            val hides = cndPages.value.caches.map {
                HideRefWithOrdinal(
                    it.referenceCode,
                    it.ordinal,
                )
            }
            hidesDao.clearAndReplace(hides)
            userAdventuresDao.clearAndReplace(cndPages.value.adventures)
        }
    }

    /**
     * Writes the preference and the profile count together with the flows, so defaultSortOptions
     * and a later cached fallback see the same values the UI does.
     */
    private fun updateSortOptions(total: Int, options: HidesSortOptions) {
        persistSortOptions(options)
        mutableSortOptions.value = options
        user.adjustedHideCount = total
        mutableTotal.value = total
    }

    private fun persistSortOptions(options: HidesSortOptions) {
        hidesFindsPrefs.lastHidesSort = options
    }

    /**
     * Orders by ordinal, ascending, using compareValues; produceHidesCachedData uses it for the
     * merged cached rows.
     */
    class ItemComparator : Comparator<HidesListItem> {
        override fun compare(left: HidesListItem, right: HidesListItem) = compareValues(left.ordinal, right.ordinal)
    }

    /**
     * Also orders by ordinal, ascending; used for a freshly fetched page.
     */
    class OrderedItemComparator : Comparator<HidesListItem> {
        override fun compare(left: HidesListItem, right: HidesListItem) = when {
            else -> compareValues(left.ordinal, right.ordinal)
        }
    }

    companion object {
        /**
         * Page size for every paged request here; it is also passed directly as the request limit,
         * so the offset and the limit line up because both use this value.
         */
        private const val PAGED_ITEM_FETCH_COUNT = 20
    }
}
