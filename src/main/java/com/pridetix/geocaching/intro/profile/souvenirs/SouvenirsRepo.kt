/*
 * Loads a user's souvenirs page by page from the network, caches them in the local database and
 * feeds them to an AndroidX Paging source. createPagingSource's load calls
 * fetchSouvenirsFromNetwork, which picks between a network page and the cached list, and turns its
 * LoadResult into a PagingSource result. The sort option is kept in a StateFlow and in
 * SouvenirPrefs, and it chooses which DAO query reads the cache back. The souvenir total is kept
 * on the UserProfile and mirrored into a StateFlow for observers.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.souvenirs.SouvenirPrefs
import app.souvenirs.lastSort
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.geocacheactivity.LoadResult
import com.pridetix.geocaching.intro.geocacheactivity.NetworkErrorWithItems
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirApi
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirsResponse
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SouvenirsRepo(
    val user: UserProfile,
    private val prefContext: Context,
    private val souvenirApi: SouvenirApi,
    private val souvenirSharedPrefs: SouvenirPrefs
) {

    /**
     * Starts from the sort option last stored in SouvenirPrefs, so the chosen order survives
     * restarts.
     */
    private val sortOptionsState = MutableStateFlow(defaultSortOptions())
    val sortOptionsFlow: StateFlow<SouvenirSortOptions> = sortOptionsState.asStateFlow()

    private val souvenirCountState = MutableStateFlow(user.souvenirCount)
    /**
     * The same MutableStateFlow instance as souvenirCountState, so callers holding it can also
     * write the count.
     */
    val souvenirCount: MutableStateFlow<Int> = souvenirCountState

    companion object {
        private const val MAX_PAGE_NETWORK = 500
    }

    private suspend fun fetchSouvenirsFromNetwork(
        pageNetwork: Int, page: Int
    ): LoadResult<Souvenir2> {
        // Page numbers become item offsets, for example page 2 with 500 items per page gives
        // offset 1000.
        val offset = pageNetwork * page

        return if (prefContext.isNetworkAvailable()) {
            withContext(Dispatchers.IO) {
                val result = souvenirApi.getUserSouvenirs(offset, MAX_PAGE_NETWORK)
                when (result) {
                    is ApiResult.Success -> {
                        // Keeps the server total on the profile, so later offline loads can
                        // restore the count from it.
                        user.souvenirCount =
                            result.value.total
                        souvenirCountState.value = result.value.total
                        // Reads the stored sort back and sets it again, so the flow matches
                        // SouvenirPrefs before the cache is read in that order.
                        setSortOptions(readSortOptions())
                        return@withContext produceSouvenirsDataPagingState(
                            result, offset, pageNetwork, page
                        )
                    }

                    is ApiResult.Failure -> {
                        // With pageNetwork at 500, this holds for every page from 1 on. A later
                        // page fails outright, while page 0 falls back to cached items.
                        if (offset >= pageNetwork) {
                            LoadResult.Error.ErrorThrowable((result.error.toThrowableWrapper()))
                        } else {
                            produceSouvenirsCachedData(result)
                        }
                    }
                }
            }
        } else {
            // With no connection, the load skips the API and serves the cache with a NoConnection
            // failure.
            produceSouvenirsCachedData(ApiResult.Failure(NetworkFailure.NoConnection))
        }
    }

    private fun defaultSortOptions() = readSortOptions()

    private fun readSortOptions() = souvenirSharedPrefs.lastSort

    /**
     * Reads the cached souvenirs from the database in the current sort order.
     * Returns them together with the network failure, or an error when nothing is cached.
     */
    private suspend fun produceSouvenirsCachedData(result: ApiResult.Failure<out NetworkFailure>): LoadResult<Souvenir2> {
        // Each sort option selects a different DAO query, so the order of cached items follows
        // sortOptionsFlow.
        val localItems = with(GeoDatabase.instance) {
            when (sortOptionsFlow.value) {
                SouvenirSortOptions.NEWEST -> souvenirsDao.getAllSouvenirs()
                SouvenirSortOptions.OLDEST -> souvenirsDao.getPendingSouvenirs()
                SouvenirSortOptions.NAME_ASC -> souvenirsDao.getRecentSouvenirs()
                SouvenirSortOptions.NAME_DESC -> souvenirsDao.getSyncedSouvenirs()
            }
        }
        // Puts the count flow back to the last total stored on the profile, because no fresh total
        // arrived.
        souvenirCountState.value = user.souvenirCount
        return if (localItems.isNotEmpty()) {
            NetworkErrorWithItems(result.error, localItems)
        } else LoadResult.Error.ErrorThrowable(Throwable("No content available"))
    }

    private suspend fun produceSouvenirsDataPagingState(
        result: ApiResult.Success<SouvenirsResponse>,
        offset: Int,
        number: Int,
        page: Int
    ): LoadResult<Souvenir2> {

        // A positive total with an empty page gives Idle, and a zero total gives Loading. Both end
        // paging with an empty page in load.
        return if (result.value.total > 0 && result.value.souvenirData.isEmpty()) {
            LoadResult.Idle
        } else if (result.value.total == 0) {
            LoadResult.Loading
        } else {
            // Store the fetched souvenirs, then read them back in the current sort order
            cacheSouvenirs(result)
            val localItems = with(GeoDatabase.instance) {
                when (sortOptionsFlow.value) {
                    SouvenirSortOptions.NEWEST -> souvenirsDao.getAllSouvenirs()
                    SouvenirSortOptions.OLDEST -> souvenirsDao.getPendingSouvenirs()
                    SouvenirSortOptions.NAME_ASC -> souvenirsDao.getRecentSouvenirs()
                    SouvenirSortOptions.NAME_DESC -> souvenirsDao.getSyncedSouvenirs()
                }
            }

            if (localItems.isEmpty()) return LoadResult.Error.ErrorThrowable<Souvenir2>(NetworkFailure.NoConnection.toThrowableWrapper())
            // For example, with a total of 1200: page 0 returns 500 items and next key 1, page 1
            // reaches 1000 and gets key 2, and page 2 adds 200 to reach 1200, which equals the
            // total and gives null.
            val nextPage = offset + result.value.souvenirData.size
            val nextKey =
                if (result.value.total == nextPage || nextPage < number) null else page + 1
            LoadResult.Content.ContentItems(localItems, nextKey)
        }
    }

    /**
     * Caches the souvenirs from the network response
     * */
    private suspend fun cacheSouvenirs(result: ApiResult.Success<SouvenirsResponse>) {
        GeoDatabase.instance.souvenirsDao.run {
            // Passes only the items of this response to clearAndReplace.
            clearAndReplace(result.value.souvenirData)
        }
    }

    private fun saveSortOptions(options: SouvenirSortOptions) {
        souvenirSharedPrefs.lastSort = options
    }

    /**
     * Fetches one souvenir by id directly from the API, with no caching.
     */
    suspend fun fetchSouvenirPage(id: Int): ApiResult<SouvenirsResponse.SouvenirData, NetworkFailure> {
        return souvenirApi.getSingleSouvenir(id)
    }

    // Create a paging source for souvenirs
    fun createPagingSource(): PagingSource<Int, Souvenir2> = object : PagingSource<Int, Souvenir2>() {
        // A refresh always restarts from page 0, whatever the scroll position.
        override fun getRefreshKey(state: PagingState<Int, Souvenir2>): Int? = 0

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Souvenir2> {
            // The Pager must supply an initial key, because a null key throws here.
            val page = params.key!!
            return when (val result = fetchSouvenirsFromNetwork(MAX_PAGE_NETWORK, page)) {
                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Content.ContentItems -> {
                    val previousKey = null // Not supported in this context
                    val nextKey = result.count
                    PagingSource.LoadResult.Page(
                        result.items,
                        previousKey,
                        nextKey
                    )
                }

                is NetworkErrorWithItems -> {
                    // Offline fallback still produces a page, so the cached items are shown
                    // instead of an error.
                    PagingSource.LoadResult.Page(
                        result.items,
                        null,
                        result.count
                    )
                }


                is com.pridetix.geocaching.intro.geocacheactivity.LoadResult.Error.ErrorThrowable -> {
                    // Only a ThrowableWrapper becomes a Paging error. A plain Throwable, such as
                    // the "No content available" one from the cache path, ends paging with an
                    // empty page.
                    when (result.throwable) {
                        is NetworkFailure.ThrowableWrapper -> {
                            PagingSource.LoadResult.Error(
                                (result.throwable as NetworkFailure.ThrowableWrapper)
                            )
                        }

                        else -> PagingSource.LoadResult.Page(
                            emptyList(),
                            null,
                            null
                        )
                    }
                }
                // handle other states (Idle, Loading) here
                else -> PagingSource.LoadResult.Page(
                    emptyList(),
                    null,
                    null
                )
            }
        }
    }

    /**
     * Runs the upcoming-souvenirs request on the IO dispatcher and returns the ApiResult
     * unchanged.
     */
    suspend fun getUpcomingSouvenirs(): ApiResult<List<UpcomingSouvenirData>, NetworkFailure> {
        return withContext(Dispatchers.IO) {
            souvenirApi.getUpcomingSouvenirs()
        }
    }

    /**
     * Adds one souvenir to the local cache on the IO dispatcher. It does not touch the network or
     * the count.
     */
    suspend fun insertItem(item: Souvenir2) {
        withContext(Dispatchers.IO) {
            GeoDatabase.instance.run {
                souvenirsDao.insert(item)
            }
        }
    }

    /**
     * Updates sort options.
     */
    fun setSortOptions(sortBy: SouvenirSortOptions) {
        // Later loads read this value to pick the cache query. The new option is also persisted,
        // so the next repo instance starts with it.
        sortOptionsState.value = (sortBy)

        // Save the sort option into SharedPreferences
        saveSortOptions(sortBy)
    }
}
