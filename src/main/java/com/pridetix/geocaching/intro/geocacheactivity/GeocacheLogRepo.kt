/*
 * Loads, caches and deletes geocache logs, and pages through log photos, by combining the logs API
 * with a local log table. A per-geocache record from logLastUpdatedDao is checked with
 * isCacheExpired to decide whether stored logs can be served, and saveCacheTimestamp stamps it
 * after network refreshes. getLogsFlowV2 builds Paging sources: the ALL filter goes through
 * fetchLogsFromNetworkOrCacheForPaginationV2, whose own LoadResult is mapped to Paging's, while
 * other filters query the network directly. In every paging source a key of -1 marks the initial
 * or refreshed load, and later keys count pages from 1.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import android.content.Context
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.database.geocaches.GeocacheByCodeDao
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogImageReferenceResponse
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.profile.imageLoader
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.getThumbnailUrl
import kotlinx.coroutines.awaitAll
import com.pridetix.geocaching.intro.network.utils.EmptyResponse

/**
 * logLastUpdatedDao supplies the geocache record whose stored time decides log freshness, and
 * context is only used to build image preload requests.
 */
class GeocacheLogRepo(
    private val geocacheLogsApi: GeocacheLogsApi,
    private val geocacheLogDao: GeocacheLogDao,
    private val logLastUpdatedDao: GeocacheByCodeDao,
    private val context: Context,
) {

    companion object {
        /**
         * Shared by all log paging sources: offsets are page size times key, so with 20 the key 3
         * reads from offset 60.
         */
        val pagingConfig = PagingConfig(
            pageSize = 20,
            prefetchDistance = 5,
            initialLoadSize = 20
        )
    }

    private suspend fun fetchLogsFromNetwork(
        refCode: String, skip: Int?,
        take: Int?
    ): ApiResult<GeocacheLogsResponse, NetworkFailure> {
        // Only getFirstPageWhenNotStaleWithFallback calls this, with skip 0 and take 20.
        return geocacheLogsApi.getLogsForGeocache(refCode, false, pageOffset = skip, pageSize = take)
    }

    suspend fun deleteLog(log: GeocacheLogEntity): ApiResult<EmptyResponse, NetworkFailure> {
        val apiResult = geocacheLogsApi.deleteLog(log.logReferenceCode)
        // The local row is removed only after the server confirms, so a failed delete leaves the
        // cached log and returns the failure unchanged.
        if (apiResult is ApiResult.Success)
            geocacheLogDao.delete(log)

        return apiResult
    }

    suspend fun fetchLogsFromNetworkOrCacheForPaginationV2(
        pageSize: Int,
        page: Int,
        refCode: String
    ): LoadResult<GeocacheLogEntity> {
        // The key -1 comes from getRefreshKey; both -1 and 0 read from offset 0, and for example
        // page 2 with size 20 reads from offset 40.
        val isInit = page == -1
        val isFirstPage = page == 0
        val offset = if (isInit) 0 else (pageSize * page)

        // A fresh cache is served first; an empty cached page falls through to the network
        if (!isCacheExpired(logLastUpdatedDao.findGeocacheByCode(refCode)) && !isInit) {
            val response = geocacheLogDao.getLogs(
                limit = pageSize,
                offset = offset,
                cacheRefCode = refCode
            )
            // An empty cached page is not returned, so the code goes on to the network for that
            // offset.
            if (response.isNotEmpty())
                return LoadResult.Content.ContentItems(
                    response,
                    page + 1)
        }

        // The offset uses the pageSize argument but the request size uses pagingConfig.pageSize;
        // getLogsFlowV2 passes that same value, so both agree there.
        val serverResponse =
            geocacheLogsApi.getLogsForGeocacheV2(
                pageOffset = offset,
                pageSize = pagingConfig.pageSize,
                geocacheCode = refCode,
                filter = PastLogsFilterType.ALL.value
            )

        return when(serverResponse){
            is ApiResult.Success -> {
                val data =
                    serverResponse.value.data.map { it.toLogEntity() }
                // Only page 0 clears stored logs and stamps the time; the -1 load inserts its logs
                // without clearing or stamping.
                if (isFirstPage) {
                    geocacheLogDao.clearLogsForGeocache(refCode)
                    saveCacheTimestamp(logLastUpdatedDao, refCode)
                }
                geocacheLogDao.insertLogs(data)

                // A total of 0 gives Loading and a non-zero total with no rows gives Idle, and the
                // paging source turns both into an empty last page. Otherwise the next key is 1
                // after -1, or page plus one, so -1 is followed by offset 20.
                when {
                    serverResponse.value.total == 0 -> LoadResult.Loading
                    serverResponse.value.total > 0 && data.isEmpty() -> LoadResult.Idle

                    else ->
                        LoadResult.Content.ContentItems(
                            data,
                            if (isInit)
                                1
                            else
                                page + 1)

                }
            }

            is ApiResult.Failure -> {
                // Only the first page falls back to cached logs when the network fails
                if (!isFirstPage)
                    // The -1 load is not page 0, so it also lands here and reports the error
                    // without reading the cache.
                    LoadResult.Error.ErrorThrowable(serverResponse.error.toThrowableWrapper())
                else {
                    // For page 0, cached logs at the same offset are used instead; an empty result
                    // returns the network error.
                    val query = geocacheLogDao.getLogs(
                        limit = pageSize,
                        offset = offset,
                        cacheRefCode = refCode
                    ).ifEmpty {
                        return LoadResult.Error.ErrorThrowable(serverResponse.error.toThrowableWrapper())
                    }

                    // The count of 1 is unused downstream, because the paging source ends the list
                    // after these fallback items.
                    NetworkErrorWithItems(serverResponse.error, query, 1)
                }
            }
        }
    }

    /**
     * Returns up to 20 logs. An expired cache triggers a network fetch that inserts and stamps; if
     * that fails, stale cached logs are returned when a record exists, and the failure only when
     * the record is null.
     */
    suspend fun getFirstPageWhenNotStaleWithFallback(
        refCode: String
    ): ApiResult<List<GeocacheLogEntity>, NetworkFailure> {
        val geocacheLogLastUpdated = logLastUpdatedDao.findGeocacheByCode(refCode)
        if (isCacheExpired(geocacheLogLastUpdated))
            return when (val networkResponse =
                fetchLogsFromNetwork(refCode, skip = 0, take = 20)) {
                is ApiResult.Success -> {
                    val data = networkResponse.value.data.map {
                        it.toLogEntity()
                    }
                    geocacheLogDao.insertLogs(data)
                    saveCacheTimestamp(logLastUpdatedDao, refCode)
                    ApiResult.Success(data)
                }
                is ApiResult.Failure -> when {
                    geocacheLogLastUpdated == null -> ApiResult.Failure(networkResponse.error)
                    else -> ApiResult.Success(geocacheLogDao.getLogs(limit = 20, cacheRefCode = refCode, offset = 0))
                }
            }
        else
            return ApiResult.Success(geocacheLogDao.getLogs(limit = 20, cacheRefCode = refCode, offset = 0))
    }

    /**
     * Pass-through used by getPhotosFlow, with skip and take used as the paging offset and size.
     */
    suspend fun fetchLogImageReferences(
        refCode: String,
        skip: Int?,
        take: Int?
    ): ApiResult<GeocacheLogImageReferenceResponse, NetworkFailure> =
        geocacheLogsApi.getGeocacheLogImagesReferenceData(refCode, pageOffset = skip, pageSize = take)

    /**
     * Only the ALL filter uses the cache; any other filter value, null included, is sent straight
     * to the network.
     */
    fun getLogsFlowV2(refCode: String, filterValue:Int?) =
        if (filterValue == PastLogsFilterType.ALL.value) {
            object : PagingSource<Int, GeocacheLogEntity>() {
                /**
                 * Every refresh restarts at -1, dropping the scroll position instead of reloading
                 * near it.
                 */
                override fun getRefreshKey(state: PagingState<Int, GeocacheLogEntity>): Int? = -1

                override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GeocacheLogEntity> {

                    // The key is asserted non-null, so the Pager must supply an initial key.
                    return when(val response = fetchLogsFromNetworkOrCacheForPaginationV2(
                        pageSize = pagingConfig.pageSize,
                        page = params.key!!,
                        refCode = refCode,
                    )){
                        // Idle ends the list with an empty page.
                        com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Idle -> androidx.paging.PagingSource.LoadResult.Page(
                            data = emptyList(), prevKey = null, nextKey = null
                        )

                        is NetworkErrorWithItems -> {
                            // Fallback cached items are shown as a final page, so no more pages
                            // load after a network failure.
                            androidx.paging.PagingSource.LoadResult.Page(
                                data = response.items, prevKey = null, nextKey = null
                            )
                        }

                        is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Error.ErrorThrowable -> androidx.paging.PagingSource.LoadResult.Error(throwable = response.throwable)
                        // Loading, sent when the server reports no logs, also ends the list.
                        com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Loading -> androidx.paging.PagingSource.LoadResult.Page(
                            data = emptyList(), prevKey = null, nextKey = null
                        )

                        is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Content.ContentItems -> {
                            // The count from ContentItems is the next page key.
                            androidx.paging.PagingSource.LoadResult.Page(
                                data = response.items, prevKey = null, nextKey = response.count
                            )
                        }
                    }
                }
            }
        } else {
            object : PagingSource<Int, GeocacheLogEntity>() {
                override fun getRefreshKey(state: PagingState<Int, GeocacheLogEntity>): Int? = -1

                override suspend fun load(params: LoadParams<Int>): androidx.paging.PagingSource.LoadResult<Int, GeocacheLogEntity> {
                    val isInit = params.key == -1
                    // The offset uses initialLoadSize, which equals pageSize, so key 2 reads from
                    // offset 40.
                    val offset = if (isInit) 0 else (pagingConfig.initialLoadSize * params.key!!)
                    return when (
                        val logsResponse =
                            geocacheLogsApi.getLogsForGeocacheV2(refCode, offset, pagingConfig.pageSize, filterValue)
                    ) {

                        is ApiResult.Success -> {
                            val items = logsResponse.value.data.map { it.toLogEntity() }
                            LoadResult.Page(
                                data = items,
                                prevKey = null,
                                nextKey = if(pagingConfig.pageSize <= items.size) (if (isInit) 1 else params.key!! + 1) else null
                            )
                        }

                        is ApiResult.Failure -> LoadResult.Error(
                            throwable = NetworkFailure.ThrowableWrapper(
                                logsResponse.error
                            )
                        )

                    }
                }
            }
        }

    fun getPhotosFlow(refCode: String, exclude: Boolean) = object : PagingSource<Int, ImageInfo>() {
        override fun getRefreshKey(state: PagingState<Int, ImageInfo>): Int? = -1

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ImageInfo> {
            // A null or negative key, including the -1 refresh key, becomes page 0, and each page
            // holds 90 images.
            val pageLimit = 90
            val page = params.key?.coerceAtLeast(0) ?: 0
            val offset = page * pageLimit

            return when (val photosData =
                    fetchLogImageReferences(refCode, skip = offset, take = pageLimit)
            ) {
                is ApiResult.Failure -> LoadResult.Error( NetworkFailure.ThrowableWrapper(photosData.error))

                is ApiResult.Success -> {
                    val photoUrls = photosData.value.data
                    // Thumbnails are only preloaded when the flag is set
                    val images = photoUrls
                            .filter { exclude && it.parentReferenceCode != refCode }
                            .map { imageLoader.enqueue(ImageRequest.Builder(context).data(it.url.getThumbnailUrl()).build()).job }
                    // Every item whose parent reference differs from the geocache code is
                    // returned, whether or not its thumbnail was preloaded.
                    val items = photoUrls.filter { it.parentReferenceCode != refCode }.map { toImageItemModel(it) }
                    // The page is returned only after all enqueued thumbnail loads finish, so with
                    // no preloads it returns at once.
                    images.awaitAll()
                    // The next key depends on the unfiltered count, so 90 fetched images keep
                    // paging even if filtering left fewer items.
                    LoadResult.Page(data = items, prevKey = null, nextKey = if (pageLimit <= photoUrls.size) page + 1 else null)
                }
            }
        }
    }

}
