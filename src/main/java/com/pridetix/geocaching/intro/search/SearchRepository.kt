/*
 * Runs geocache and omni searches against the network APIs, stores geocache results in the local
 * database keyed by a search timestamp, and reads map pins back by that key. performSearch is the
 * core path: it sets the shared CacheDownloader download state, calls GeocacheApi.search, filters
 * events, records a SearchInfo as CacheDownloader.selectedCache and rewrites the stored map items.
 * searchForMapItemsOrFailure, searchForMapItems, searchByLocation and getGeocachesForOnboarding
 * build on it, and the database getters use selectedCache's timestamp as their key, so they return
 * what the last successful search stored. getOmniSearchFlow wraps performOmniSearchPaged in a
 * PagingSource, and evaluateSearch decides from the camera, location and CacheDownloader state
 * whether a new map search should start.
 */
package com.pridetix.geocaching.intro.search

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.database.GeocacheDatabaseHelper
import app.map.pins.MapItem
import app.map.pins.Pinnable
import app.map.pins.refreshStates
import app.prefs.FilterPreferences
import app.prefs.cacheTypeIds
import app.prefs.isNearOrigin
import app.state.CacheDownloader
import app.state.CacheDownloader.CacheDownloadState
import com.welviro.api.list.type.ListInfo
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.location.LocationViewModel
import com.pridetix.geocaching.intro.location.toLatLng
import com.pridetix.geocaching.intro.mainmap.map.MapMode.Prefab
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchModel
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchType
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2
import com.pridetix.geocaching.intro.network.api.search.OmniSearchGeocacheResult
import com.pridetix.geocaching.intro.network.api.search.OmniSearchGeotourResult
import com.pridetix.geocaching.intro.network.api.search.OmniSearchLocationResult
import com.pridetix.geocaching.intro.network.api.search.OmniSearchTrackableResult
import com.pridetix.geocaching.intro.network.api.search.OmniSearchUserResult
import com.pridetix.geocaching.intro.network.api.search.SearchApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.presenters.NoCachesFoundInSearchException
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.distanceMeters
import com.pridetix.geocaching.intro.util.getCachesForList
import com.pridetix.geocaching.intro.util.parseIsoDateTime
import com.pridetix.geocaching.intro.util.parseZonedDateTime
import com.pridetix.geocaching.intro.util.toCachePairs
import com.pridetix.geocaching.intro.util.toCoordinate
import com.pridetix.geocaching.intro.util.toLatLng
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date
import java.util.concurrent.CancellationException

/**
 * Keeps no mutable state of its own; search state lives in the CacheDownloader object, which this
 * class reads and writes, and in the database tables that each search rewrites.
 */
class SearchRepository(
    private val database: GeoDatabase,
    private val geocacheApi: GeocacheApi,
    private val searchApi: SearchApi,
    private val dbHelper: GeocacheDatabaseHelper,
    private val draftRepository: DraftRepository
) {

    /**
     * Fetches a single page of omni search results and flattens the categorised results
     * into one [SearchResultPage].
     */
    private suspend fun performOmniSearchPaged(
        newSearchText: String,
        searchCategory: String?,
        latitude: Double,
        longitude: Double,
        skip: Int, // pageSize * pageNumber
        take: Int,
    ): SearchResultPage {
        // skip and take are passed through unchanged; the page window is worked out by load, which
        // passes pageSize * page number as skip.
        val omniSearchResult = searchApi.typeAheadSearch(
            term = newSearchText,
            category = searchCategory,
            latitude = latitude,
            longitude = longitude,
            skip = skip,
            take = take
        )

        when (omniSearchResult) {
            is ApiResult.Failure -> {
                // A failed call becomes an empty page with total 0 that carries the error, so load
                // can turn it into LoadResult.Error instead of throwing.
                return SearchResultPage(
                    take = take,
                    skip = skip,
                    total = 0,
                    results = emptyList(),
                    error = omniSearchResult.error
                )
            }

            is ApiResult.Success -> {
                // Each category node becomes a list of SearchResult, one per data item, each
                // stamped with its category's total; leafNodes is a list of lists, one per
                // category, in the order the API returned them.
                val leafNodes = omniSearchResult.value.map {parentSearchNodes ->
                    when(parentSearchNodes) {
                        is OmniSearchGeocacheResult -> {
                            parentSearchNodes.data.map {
                                it.toSearchParams(parentSearchNodes.total)
                            }
                        }
                        is OmniSearchGeotourResult -> {
                            parentSearchNodes.data.map {
                                it.toSearchParams(parentSearchNodes.total)
                            }
                        }
                        is OmniSearchLocationResult -> parentSearchNodes.data.map {
                            it.toLocationResult(parentSearchNodes.total)
                        }
                        is OmniSearchTrackableResult -> parentSearchNodes.data.map {
                            it.toTrackableResult(parentSearchNodes.total)
                        }
                        is OmniSearchUserResult -> parentSearchNodes.data.map {
                            it.toRequest(parentSearchNodes.total)
                        }
                    }
                }

                // Every item in a category carries the same total, so the first item's total
                // stands for the whole category, and an empty category counts 0. For example, a
                // geocache category with total 42 and a user category with total 5 give totalHits
                // 47, even if this page holds only 20 results.
                val totalHits = leafNodes.sumOf { it.firstOrNull()?.total ?: 0 }

                // The results are the categories' items concatenated, keeping the category order.
                return SearchResultPage(
                    error = null,
                    take = take,
                    skip = skip,
                    results = leafNodes.flatten(),
                    total = totalHits
                )
            }
        }
    }


    /**
     * Sets CacheDownloader's state to InProgress, then to Idle or to an Error on return, or to
     * Interrupted on cancellation. evaluateSearch reads this state, so every exit path must set
     * it.
     */
    private suspend fun performSearch(
        searchType: GeocacheSearchType,
        sortingOption: SortingOption = SortingOption.DISTANCE,
        maxResults: Int = 300,
        filterState: FilterPreferences.FilterState? = null,
        useAllCacheTypes: Boolean = false
    ): ApiResult<Pair<Coordinate, Long>, NetworkFailure> {
        // The flag inside InProgress records whether a filter is active; a null filterState counts
        // as unfiltered. While this state holds, evaluateSearch refuses to start another search.
        CacheDownloader.setState(CacheDownloadState.InProgress(filterState?.isFiltered() ?: false))

        // Cancellation during any suspend call below lands in the catch, which marks the download
        // Interrupted before rethrowing.
        try {
            // useAllCacheTypes wins over any filter; with no filter the list of type ids is empty;
            // otherwise only the filter's enabled types are sent.
            val cacheTypeIds = when {
                useAllCacheTypes -> CacheType.availableTypes.map { it.id }
                filterState == null -> emptyList()
                else -> filterState.cacheTypes
                    .filter { it.enabled }
                    .cacheTypeIds()
            }

            // The request's take is maxResults, which is 300 unless the caller passes another
            // value.
            val searchResponse = geocacheApi.search(
                buildSearchRequest(
                    type = searchType,
                    includedCacheTypes = cacheTypeIds,
                    filter = filterState,
                    sort = sortingOption,
                    take = maxResults
                )
            )
            // On failure the error is logged, mapped to a download state and returned unchanged,
            // so callers still see the NetworkFailure.
            if (searchResponse is ApiResult.Failure) {
                val networkFailure = searchResponse.error
                val errorMessage = "performSearch: failed to load search."
                Log.e("SearchRepository", errorMessage, networkFailure.toThrowableWrapper())

                // NotFound becomes NoCachesFound carrying the filtered flag, NoConnection becomes
                // Offline, and every other failure becomes General.
                CacheDownloader.setState(when (networkFailure) {
                    is NetworkFailure.NotFound -> CacheDownloadState.Error.NoCachesFound(filterState?.isFiltered() ?: false)
                    is NetworkFailure.NoConnection -> CacheDownloadState.Error.Offline
                    else -> CacheDownloadState.Error.General
                })

                return searchResponse // Failed search
            }

            // Only Failure was handled above, so the remaining case here is Success.
            val searchResult = (searchResponse as ApiResult.Success).value

            // The flag is read once per search. When it is off, the filter below keeps every
            // geocache.
            val betterEventsFilter = isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_FILTER)

            // A geocache is dropped only when it counts as an event, the flag is on, and it fails
            // either the date selection or the past-event rule.
            val filteredGeocaches = searchResult.geocaches.filter { geocache ->
                val isEvent = geocache.isKnownType
                // startDate is the event start in epoch milliseconds, reading the parsed time as
                // UTC. eventOccursOnDate is the same start converted to the device's zone and cut
                // to a calendar day, so date selections compare local days. Both are null when
                // there is no event start.
                val startDate = geocache.eventStartDateUtc?.parseIsoDateTime()?.toInstant(ZoneOffset.UTC)?.toEpochMilli()
                val eventOccursOnDate =
                    geocache.eventStartDateUtc?.parseZonedDateTime(ZoneId.systemDefault())?.toLocalDate()

                // A range is inclusive at both ends: with start 1 Jun and end 3 Jun, events on 1,
                // 2 and 3 Jun match and one on 4 Jun does not. With only a start date the day must
                // equal it. An event with no parsed day fails any selection that has a start date.
                // With no filter or no selection, every event matches.
                val matchesEventDate = if (isEvent) {
                    filterState?.eventDateSelection?.let { eventDateSelection ->
                        when {
                            // Date range
                            eventDateSelection.startDate != null
                                    && eventDateSelection.endDate != null
                                    && eventOccursOnDate != null -> (eventOccursOnDate.isAfter(eventDateSelection.startDate) ||
                                    eventOccursOnDate.isEqual(eventDateSelection.startDate)) &&
                                    (eventOccursOnDate.isBefore(eventDateSelection.endDate) ||
                                    eventOccursOnDate.isEqual(eventDateSelection.endDate))

                            // Exact date
                            eventDateSelection.startDate != null -> eventOccursOnDate == eventDateSelection.startDate
                            else -> true
                        }
                    } ?: true
                } else {
                    true // matching a geocache
                }

                // An event passes this rule unless hidePastEvents is true and its start is known
                // and earlier than now, so an event without a start time is kept.
                val hidePastEvents = if (isEvent) {
                    filterState?.hidePastEvents != true || startDate == null || startDate >= System.currentTimeMillis()
                } else {
                    true // not an event
                }

                if (isEvent && betterEventsFilter) {
                    matchesEventDate && hidePastEvents
                } else {
                    true
                }
            }

            // Only the geocaches are filtered; the coordinates and adventures are carried over
            // from the response unchanged.
            val filteredSearchResult = GeocacheSearchModel(
                geocaches = filteredGeocaches,
                coordinates = searchResult.coordinates,
                adventures = searchResult.adventures
            )

            // The response's coordinates serve as the search centre for SearchInfo and for the
            // distance to each result.
            val searchLatLng = filteredSearchResult.coordinates.toLatLng()

            // The radius reaches the farthest result, so it covers what was loaded; with no
            // result the distance is 0.
            val distance = (filteredSearchResult.geocaches.map { it.postedCoordinates.toLatLng() } +
                    filteredSearchResult.adventures.map { it.location.toLatLng() })
                .maxOfOrNull { searchLatLng.distanceMeters(it) } ?: 0f
            // The timestamp doubles as the key under which this search's map items are written,
            // and it is the key that getCachesForLastSearch, getAllMapItems and
            // searchForMapItemsOrFailure later read by.
            val info = SearchInfo(
                center = searchLatLng,
                radius = distance,
                timestamp = System.currentTimeMillis()
            )

            // Inside run, selectedCache, downloadPending and destination are CacheDownloader's
            // members. Clearing downloadPending stops evaluateSearch's pending branch from firing
            // again, and a destination is cleared when its refCode is not among the filtered
            // geocaches.
            CacheDownloader.run {
                selectedCache = info
                downloadPending = false

                val currentDestination = destination
                if (currentDestination != null
                    && !filteredSearchResult.geocaches.map { g -> g.referenceCode }
                        .contains(currentDestination.refCode)
                ) {
                    CacheDownloader.clearDestination(destination)
                }
            }

            // deleteAll runs before the insert, so afterwards the table holds only this search's
            // caches.
            database.highlyFavoritedDao.apply {
                deleteAll()
                insertCaches(filteredSearchResult)
            }
            // The items go under info.timestamp, the same value returned to the caller, so reads
            // by that key see this search's filtered results.
            database.liteGeocacheDao.replaceAllMapItems(
                database = database,
                model = filteredSearchResult,
                destinationId = info.timestamp
            )

            // Idle is set only after both database writes finish, so InProgress covers them too.
            CacheDownloader.setState(CacheDownloadState.Idle)
            // Returns the search centre and the storage key; the filtered list itself is not
            // returned.
            return ApiResult.Success(searchResult.coordinates to info.timestamp)
        } catch (cancelException: CancellationException) {
            // Rethrowing keeps coroutine cancellation working. The Interrupted state makes
            // evaluateSearch allow a new search on its next call.
            CacheDownloader.setState(CacheDownloadState.Interrupted)
            throw cancelException
        }
    }

    /**
     * Reads the geocaches stored under the last search's timestamp; when no search has been
     * recorded, the current time is used as the key instead.
     */
    suspend fun getCachesForLastSearch(): List<LiteGeocacheData> {
        val lastSearchTimestamp = CacheDownloader.selectedCache?.timestamp ?: System.currentTimeMillis()
        return database.liteGeocacheDao.getGeocachesForAdventure(
            adventureId = lastSearchTimestamp
        )
    }

    /**
     * Uses the same key as getCachesForLastSearch but returns pins, including adventures, and
     * passes them through refreshStates with dbHelper.
     */
    suspend fun getAllMapItems(): List<Pinnable> {
        val lastSearchTimestamp = CacheDownloader.selectedCache?.timestamp ?: System.currentTimeMillis()
        return database.liteGeocacheDao
            .getAllMapItems(
                database.adventuresDao,
                destinationId = lastSearchTimestamp
            ).refreshStates(dbHelper)
    }

    /**
     * A new map-bounds search around lastLocation runs only when isWithinSearchRadius is true for
     * it. Either way the answer is read from the database under selectedCache's timestamp, which a
     * successful search has just replaced. The list that searchForMapItems returns is discarded,
     * and a failed search leaves the earlier search's rows as the answer.
     */
    suspend fun getGeocachesForOnboarding(lastLocation: LatLng): List<LiteGeocacheData> {
        if (lastLocation.isWithinSearchRadius()) {
            val searchType = GeocacheSearchType.GmsMapBounds(lastLocation.toCoordinate())
            searchForMapItems(searchType)
        } else {
            Log.d("SearchRepository", "User has not moved; returning what we have cached in the DB for Onboarding..")
        }

        val lastSearchTimestamp = CacheDownloader.selectedCache?.timestamp ?: System.currentTimeMillis()
        return database.liteGeocacheDao.getGeocachesForAdventure(
            adventureId = lastSearchTimestamp
        )
    }

    /**
     * Passes straight through to getRecommendedCaches; a null referenceCode becomes a null list
     * rather than an empty one.
     */
    suspend fun getNewRecommendedGeocachesWithParams(
        coordinate: Coordinate,
        referenceCode: String?,
        take: Int
    ): ApiResult<List<GeocacheListItem2>, NetworkFailure> {
        return geocacheApi.getRecommendedCaches(
            coordinate,
            referenceCode?.let { listOf(it) },
            limit = take
        )
    }

    companion object {
        private const val MAX_RESULTS = 100
    }

    /**
     * Returns a [PagingSource] that loads pages of omni search results from [SearchApi].
     */
    fun getOmniSearchFlow(
        newSearch: String,
        searchCategory: String?,
        latitude: Double,
        longitude: Double,
        pageSize: Int = 20,
        onLoadFirstPage: () -> Unit
    ): PagingSource<Int, SearchResult> {
        // Keys are page numbers from 0, and page n asks for skip = pageSize * n. With pageSize 20,
        // key 2 gives skip 40 and take 20.
        return object: PagingSource<Int, SearchResult>() {
            /**
             * Every refresh restarts from page 0, whatever the current PagingState is.
             */
            override fun getRefreshKey(state: PagingState<Int, SearchResult>): Int {
                return 0
            }

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchResult> {
                // The !! throws if the load key is null, so the Pager must start with a key such
                // as 0.
                val nextPosition = params.key!!

                val searchResult = performOmniSearchPaged(
                    newSearch,
                    searchCategory,
                    latitude,
                    longitude,
                    pageSize * nextPosition,
                    pageSize
                )

                // A short page or the ALL category has no further pages
                return searchResult.error?.let { LoadResult.Error(it.toThrowableWrapper()) }
                    ?: if (searchResult.results.size < pageSize ||
                        searchCategory == OmniSearchCategory.ALL.value) {
                        // onLoadFirstPage runs only after page 0 loads without error, and it is
                        // called in both branches; an error page never calls it.
                        if (nextPosition == 0) {
                            onLoadFirstPage()
                        }
                        LoadResult.Page(searchResult.results, null, null)
                    } else {
                        if (nextPosition == 0) {
                            onLoadFirstPage()
                        }
                        // nextKey is the following page number and prevKey is always null, so
                        // paging only moves forward.
                        LoadResult.Page(searchResult.results, null, nextPosition + 1)
                    }
            }
        }
    }

    /**
     * List mode loads the list named by its code, GeoTour loads the mapped list, and Drafts loads
     * caches that have drafts. Every branch produces Success or Failure of pins.
     */
    suspend fun getPrefabMapItems(prefabMapMode: Prefab): List<Pinnable> {
        val prefabResult = when (prefabMapMode) {
            is Prefab.List -> {
                when (val listResult = dbHelper.getCachesForList(prefabMapMode.code)) {
                    is ApiResult.Success -> ApiResult.Success(listResult.value.toCachePairs())
                    is ApiResult.Failure -> listResult
                }
            }

            is Prefab.GeoTour -> {
                // Mapped list
                when (val listResult = dbHelper.getCachesForList(ListInfo.LIST_INFO_MAPPED_LIST.referenceCode)) {
                    is ApiResult.Success -> ApiResult.Success(listResult.value.toCachePairs())
                    is ApiResult.Failure -> listResult
                }
            }

            is Prefab.Drafts -> {
                ApiResult.Success(
                    draftRepository.loadCachesWithDrafts()
                        .also {
                            // The bounds are taken from the loaded caches before they are wrapped,
                            // and CacheDownloader.mapMode is replaced with a Drafts mode carrying
                            // them as a side effect of this call.
                            val bounds = it.boundsOf()
                            CacheDownloader.mapMode = Prefab.Drafts(bounds)
                        }
                        .map { MapItem.Cache(it) }
                )
            }
        }

        when(prefabResult) {
            is ApiResult.Failure ->  {
                val failureMessage = "Failed to load prefab list"
                val errMessage = "$failureMessage. Error: ${prefabResult.error}"
                Log.e("SearchRepository", "getPrefabMapItems: $errMessage")

                // After logging, a failure yields an empty list, so callers cannot tell a failure
                // from a list with no caches.
                return emptyList()
            }
            is ApiResult.Success -> {
                return prefabResult.value
            }
        }
    }

    /**
     * Runs performSearch for a text query with the default DISTANCE sort and 300 results, keeping
     * only the search centre. Failures become exceptions: NotFound throws
     * NoCachesFoundInSearchException and any other failure throws a plain Exception.
     */
    suspend fun searchByLocation(
        query: String,
        filterState: FilterPreferences.FilterState?,
        useAllCacheTypes: Boolean
    ): ApiResult<Coordinate, NetworkFailure> {
        val searchType = GeocacheSearchType.LocationType(query)

        val searchResult = performSearch(
            searchType,
            filterState = filterState,
            useAllCacheTypes = useAllCacheTypes
        )
        val coordinateResult: ApiResult<Coordinate, NetworkFailure> = when (searchResult) {
            is ApiResult.Success -> ApiResult.Success(searchResult.value.first)
            is ApiResult.Failure -> searchResult
        }

        return when (coordinateResult) {
            is ApiResult.Success -> {
                coordinateResult.toString()
                coordinateResult
            }

            is ApiResult.Failure -> when (coordinateResult.error) {
                is NetworkFailure.NotFound -> {
                    throw NoCachesFoundInSearchException("No caches found for query.")
                }

                else -> {
                    throw Exception("Could not search for this code. Yep.")
                }
            }
        }
    }

    /**
     * Same search as searchForMapItemsOrFailure, but a failure or a null value gives an empty
     * list.
     */
    suspend fun searchForMapItems(
        searchType: GeocacheSearchType,
        sortingOption: SortingOption = SortingOption.DISTANCE,
        maxResults: Int = 300,
        filterState: FilterPreferences.FilterState? = null,
        useAllCacheTypes: Boolean = false
    ) = searchForMapItemsOrFailure(
        searchType,
        sortingOption,
        maxResults,
        filterState,
        useAllCacheTypes
    ).let { if (it is ApiResult.Success) { it.value ?: emptyList() } else { emptyList() } }


    /**
     * Default arguments match searchForMapItems. On success the pins are read from the database by
     * the returned timestamp rather than built from the response, so they are the filtered results
     * that performSearch stored; unlike getAllMapItems, they are not passed through refreshStates.
     */
    suspend fun searchForMapItemsOrFailure(
        searchType: GeocacheSearchType,
        sortingOption: SortingOption = SortingOption.DISTANCE,
        maxResults: Int = 300,
        filterState: FilterPreferences.FilterState? = null,
        useAllCacheTypes: Boolean = false
    ): ApiResult<List<Pinnable>, NetworkFailure> {
        val searchResult = performSearch(
            searchType,
            sortingOption,
            maxResults,
            filterState,
            useAllCacheTypes
        )

        return when (searchResult) {
            is ApiResult.Failure -> {
                // Pass on
                searchResult
            }

            is ApiResult.Success -> {
                val timestamp = searchResult.value.second

                val pins = database.liteGeocacheDao.getAllMapItems(
                    database.adventuresDao, timestamp
                )
                ApiResult.Success(pins)
            }
        }
    }

    /**
     * Success carries the location to search around and Failure carries the reason as a string.
     * The checks run in order and the first match wins.
     */
    fun evaluateSearch(
        cameraPosition: CameraPosition,
        currentLocationState: LocationViewModel.LocationState,
        lastSearch: SearchInfo?
    ): ApiResult<LatLng, String> {
        // The camera target is used unless the camera is near the origin; in that case the
        // location state supplies a LatLng, given lastSearch, or null.
        val searchLocation = cameraPosition.target.takeUnless {
            cameraPosition.isNearOrigin()
        } ?: currentLocationState.toLatLng(lastSearch)

        // Zoom is checked before anything else, even an Interrupted state: zoom 9.4 fails and 9.5
        // goes on.
        if (cameraPosition.zoom < 9.5f) {
            return ApiResult.Failure("Zoomed too far out")
        }

        val now = System.currentTimeMillis()
        val selectedCache = CacheDownloader.selectedCache

        // Inside with, isNearOrigin(), zoom and target refer to cameraPosition.
        with(cameraPosition) {
            when{
                // Find a search location or abort
                searchLocation == null -> {
                    return ApiResult.Failure("Location to search is null.")
                }

                // Ensure no cache search is in progress
                CacheDownloader.downloadState.value is CacheDownloadState.InProgress -> {
                    return ApiResult.Failure("Cache download already in progress.")
                }

                // Always search if last time was interrupted
                CacheDownloader.downloadState.value is CacheDownloadState.Interrupted -> {
                    return ApiResult.Success(searchLocation)
                }

                // Don't search if Debounce timer hasn't expired
                selectedCache != null && System.currentTimeMillis() - 1000 <= selectedCache.timestamp -> {
                    return ApiResult.Failure(
                        "Current time: ${Date(now)} is within 1 seconds " +
                                "of last search: ${Date(selectedCache.timestamp)}."
                    )
                }

                // Passes when not near Null Island, is zoomed in, and is already within the search
                // radius
                !isNearOrigin() && zoom >= 9.5f && target.isWithinSearchRadius() -> {
                    // This returns the camera target rather than searchLocation; the two are the
                    // same whenever the camera is not near the origin, which this branch requires.
                    return ApiResult.Success(cameraPosition.target)
                }

                // Search when a download is pending
                CacheDownloader.downloadPending -> {
                    return ApiResult.Success(searchLocation)
                }

                // Always search if a reference code was requested
                CacheDownloader.refCode != null -> {
                    // Setting refCode to null consumes the request, so one requested reference
                    // code triggers one search.
                    CacheDownloader.refCode = null

                    return ApiResult.Success(searchLocation)
                }

                // Search if the last search is older than an hour
                lastSearch?.isOlderThanOneHour() == true -> {
                    // This applies only with a non-null lastSearch; when lastSearch is null and
                    // none of the earlier checks matched, the result is Failure.
                    return ApiResult.Success(searchLocation)
                }

                // Don't search otherwise
                else -> {
                    return ApiResult.Failure("No shouldSearch() conditions met")
                }
            }
        }

    }
}
