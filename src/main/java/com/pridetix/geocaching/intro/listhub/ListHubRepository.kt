package com.pridetix.geocaching.intro.listhub

import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.PagedResponse
import com.pridetix.geocaching.intro.db.tables.ListInfoTable
import com.pridetix.geocaching.intro.network.api.lists.ListRepository
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.GeocacheConverter
import com.pridetix.geocaching.intro.util.NetworkMonitor
import app.database.GeocacheDatabaseHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Wraps the callback-style streams of the database helper and list service in suspend functions
 * and Flows, and switches every suspending method to Dispatchers.IO before it calls them.
 */
class ListHubRepository(
    private val db: GeocacheDatabaseHelper,
    private val listService: ListService,
    private val networkListRepository: ListRepository,
    private val networkMonitor: NetworkMonitor
) {

    suspend fun getGeocacheListItemsForMapDisplay(info: ListInfo): List<GeocacheListItem> = withContext(Dispatchers.IO) {
        // A list marked NOT_DOWNLOADED is paged from the API and stored as pages arrive; any other
        // status is read from the local database only.
        if (info.status == ListInfo.DownloadStatus.NOT_DOWNLOADED) {
            // Not downloaded: page through the list contents from the API and store each page locally
            val allItemsFlow = channelFlow<List<GeocacheListItem>> {
                // Each page asks for 250 items starting at page * 250, so page 2 starts at offset
                // 500; a null page throws at the !! and fails the flow.
                val subscription = GeocacheConverter.fetchAllPages(1000, 250) { page ->
                    listService.getListContents(info.referenceCode, page * 250, 250, null, 0.0, 0.0)
                }.subscribe(
                    { trySend(it!!) },
                    { close(it) },
                    { close() }
                )
                // awaitClose keeps the producer open until the stream calls close on completion or
                // error, and unsubscribes if the collector is cancelled first.
                awaitClose {
                    subscription.unsubscribe()
                }
            }
            val items = mutableListOf<GeocacheListItem>()
            allItemsFlow.collect(object : FlowCollector<List<GeocacheListItem>> {
                override suspend fun emit(geocaches: List<GeocacheListItem>) {
                    // Each page is saved before it is added to the result, so an error on a later
                    // page leaves earlier pages stored while the call itself throws.
                    db.saveListWithGeocaches(geocaches, info)
                    items.addAll(geocaches)
                }
            })
            items
        } else {
            // first() limits the database stream to one emission; the isActive checks stop a
            // second resume or a resume after cancellation.
            val geocaches = suspendCancellableCoroutine<List<LegacyGeocache>> { cont ->
                val observable = db.observeGeocaches(info.referenceCode, false, true).first()
                val subscription = observable.subscribe(
                    { if (cont.isActive) cont.resume(it) },
                    { if (cont.isActive) cont.resumeWithException(it) }
                )
                cont.invokeOnCancellation { subscription.unsubscribe() }
            }
            // The cast throws ClassCastException if the converter returns a type that is not a
            // GeocacheListItem.
            geocaches.map { GeocacheConverter.toGeocache(it) as GeocacheListItem }
        }
    }

    suspend fun triggerLocalListUpdate(): Unit = withContext(Dispatchers.IO) {
        db.refreshListCounts()
    }

    suspend fun removeOfflineListData(listRefCode: String): Unit = withContext(Dispatchers.IO) {
        // Unlike deleteListLocal, this keeps the list's info row and only marks it not downloaded.
        networkListRepository.removeListAndTiles(listRefCode)
        db.markListNotDownloaded(listRefCode)
    }

    /**
     * Each collector starts its own subscription and gets one list per database change; flowOn
     * moves the subscription and cursor mapping onto IO, and a stream error ends the flow with
     * that exception.
     */
    fun getDbLists(): Flow<List<ListInfo>> = channelFlow<List<ListInfo>> {
        val subscription = db.observeListInfoChanges().mapToList { cursor -> ListInfoTable.readListInfo(cursor) }.subscribe(
            { trySend(it!!) },
            { close(it) },
            { close() }
        )
        awaitClose { subscription.unsubscribe() }
    }.flowOn(Dispatchers.IO)

    suspend fun saveListsToDb(items: List<ListInfo>): Unit = withContext(Dispatchers.IO) {
        db.saveListInfos(items)
    }

    suspend fun clearNotDownloadedUserLists(): Unit = withContext(Dispatchers.IO) {
        // Which rows are cleared is decided by clearListInfos.
        db.clearListInfos()
    }

    suspend fun deleteListRemote(referenceCode: String): Unit = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Unit> { cont ->
            val completable = listService.deleteList(referenceCode).toCompletable()
            val subscription = completable.subscribe(
                { if (cont.isActive) cont.resume(Unit) },
                { if (cont.isActive) cont.resumeWithException(it) }
            )
            cont.invokeOnCancellation { subscription.unsubscribe() }
        }
    }

    suspend fun deleteListLocal(referenceCode: String): Unit = withContext(Dispatchers.IO) {
        networkListRepository.removeListAndTiles(referenceCode)
        db.deleteListInfo(referenceCode)
    }

    suspend fun fetchRemoteLists(start: Int, count: Int): PagedResponse<ListInfo> = withContext(Dispatchers.IO) {
        // Only the first response is taken, for bookmark and pocket query lists sorted by last
        // update.
        suspendCancellableCoroutine<PagedResponse<ListInfo>> { cont ->
            val observable = listService.lists(
                start, count, ListService.ListSortType.SORT_UPDATED,
                ListService.ListType.BOOKMARK, ListService.ListType.POCKET_QUERY
            ).first()
            val subscription = observable.subscribe(
                { if (cont.isActive) cont.resume(it) },
                { if (cont.isActive) cont.resumeWithException(it) }
            )
            cont.invokeOnCancellation { subscription.unsubscribe() }
        }
    }
}
