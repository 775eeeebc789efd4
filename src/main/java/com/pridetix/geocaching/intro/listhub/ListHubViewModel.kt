/*
 * Backs a screen that pages a user's lists from the server into the local database, 100 at a time,
 * and shows whatever the database flow emits. It also reports download progress from an Rx event
 * bus, and hands starting, stopping and cancelling downloads to ListDownloadService. Remote data
 * takes this path: fetchRemoteLists, then saveListsToDb, then a getDbLists emission, then lists.
 * The shared counters pageIndex and loadGeneration tie refresh to any load still in flight.
 * Dialogs and one-shot UI events are held in state flows that the UI reads and resets.
 */
package com.pridetix.geocaching.intro.listhub

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.setMapMode
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.profile.ProfileRepo
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.services.ListDownloadService.DownloadProgress
import com.pridetix.geocaching.intro.util.computeBounds
import com.pridetix.geocaching.intro.util.NetworkMonitor
import app.state.CacheDownloader
import app.database.OnboardingFlagsStore
import app.prefs.UserMapPrefs
import hu.akarnokd.rxjava.interop.RxJavaInterop
import java.util.Optional
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import retrofit.RetrofitError
import rx.Observable

/**
 * All UI state lives in private MutableStateFlows exposed read-only, so only this class changes
 * it.
 */
class ListHubViewModel(
    private val listHubRepository: ListHubRepository,
    private val profileRepo: ProfileRepo,
    private val networkMonitor: NetworkMonitor,
    private val downloadEventBus: Observable<DownloadProgress>,
    private val onboardingFlags: OnboardingFlagsStore,
    private val userMapPrefs: UserMapPrefs
) : ViewModel() {

    /**
     * The user is read from profileRepo once, on first access, so later changes to
     * profileRepo.user are not seen here.
     */
    val currentUser: UserProfile by lazy {
        profileRepo.user
    }

    /**
     * Pages fetched since creation or the last refresh; the request offset is pageIndex * 100, so
     * pageIndex 2 asks for items 200 to 299. observeLocalLists also reads it to tell "nothing
     * fetched yet" apart from "fetched and empty".
     */
    private var pageIndex: Int = 0

    /**
     * Incremented by refresh. Each loadMore captures it when it starts and drops its outcome if
     * the value has changed meanwhile, so a pre-refresh response cannot advance pageIndex or
     * overwrite state.
     */
    private var loadGeneration: Int = 0

    private val _lists = MutableStateFlow<List<ListInfo>>(emptyList())
    val lists: StateFlow<List<ListInfo>> = _lists.asStateFlow()
    
    private val _loadingState = MutableStateFlow(ListLoadingState.IDLE)
    val loadingState: StateFlow<ListLoadingState> = _loadingState.asStateFlow()
    
    private val _downloadProgress = MutableStateFlow<DownloadProgress?>(null)
    val downloadProgress: StateFlow<DownloadProgress?> = _downloadProgress.asStateFlow()
    
    private val _dialogState = MutableStateFlow<ListHubDialogState>(ListHubDialogState.None)
    val dialogState: StateFlow<ListHubDialogState> = _dialogState.asStateFlow()
    
    private val _showError = MutableStateFlow(false)
    val showError: StateFlow<Boolean> = _showError.asStateFlow()
    
    private val _showEmptyState = MutableStateFlow(false)
    val showEmptyState: StateFlow<Boolean> = _showEmptyState.asStateFlow()
    
    private val _localCount = MutableStateFlow(0)
    private val localCount: StateFlow<Int> = _localCount.asStateFlow()

    private val _totalCount = MutableStateFlow(0)
    val totalCount: StateFlow<Int> = _totalCount.asStateFlow()

    /**
     * Acts as a one-shot event. A StateFlow replays its last value to new collectors and skips
     * assignments equal to the current value, so the UI must call clearListDownloadEvent after
     * handling an event.
     */
    private val _listDownloadEvent = MutableStateFlow<ListHubEvent?>(null)
    val listDownloadEvent: StateFlow<ListHubEvent?> = _listDownloadEvent.asStateFlow()

    private val _isDeleting = MutableStateFlow(false)
    val isDeleting: StateFlow<Boolean> = _isDeleting.asStateFlow()
    
    /** Tracks if the user has already confirmed cellular download for the current session */
    private var downloadConfirmed = false

    /**
     * The observers are launched before the first loadMore, so database emissions and the first
     * fetch run side by side on viewModelScope.
     */
    init {
        showOfflineOnboardingIfNeeded()
        observeDownloadEvents()
        observeLocalLists()
        loadMore()
    }

    private fun showOfflineOnboardingIfNeeded() {
        if (!onboardingFlags.isOfflineListSeen) {
            _dialogState.value = ListHubDialogState.OfflineOnboarding
        }
    }
    
    /**
     * Observes download events from ListDownloadService via the download event bus.
     */
    private fun observeDownloadEvents() {
        viewModelScope.launch {
            // RxJava 2 forbids null items, so each value from the RxJava 1 bus is wrapped in
            // Optional before conversion and unwrapped to null afterwards; a null from the bus
            // clears downloadProgress.
            RxJavaInterop.toV2Observable(downloadEventBus.map { Optional.ofNullable<DownloadProgress>(it) })
                .asFlow()
                .map { optional -> if (optional.isPresent) optional.get() else null }
                .collect { progress -> _downloadProgress.value = progress
            }
        }
    }
    
    /**
     * Observes local database for immediate feedback.
     * Logs an error if 'getDbLists' is not implemented or the flow fails.
     */

    private fun observeLocalLists() {
        viewModelScope.launch {
            try {
                // The catch operator only logs, after which the flow completes, so after a
                // database error the list stops updating for the life of this view model.
                listHubRepository.getDbLists()
                    .catch { e ->
                        // Handle flow exceptions (e.g. database access error)
                        Log.e("ListHubViewModel", "Error observing local lists", e)
                    }
                    .collect { dbLists ->
                        _lists.value = dbLists
                        // Every database emission overwrites the local count. totalCount takes the
                        // local count only until a fetch succeeds; loadMore then sets the server total.
                        _localCount.value = dbLists.size
                        if (pageIndex == 0) _totalCount.value = dbLists.size
                        if (dbLists.isEmpty()) {
                            // A nonzero pageIndex means a fetch has finished, so an empty database
                            // counts as an empty result. With pageIndex 0, the error flag is set
                            // only when offline; online, the flags are left for the pending fetch
                            // to decide.
                            if (pageIndex != 0) {
                                // API search returned no lists
                                _showEmptyState.value = true
                                _showError.value = false
                            } else {
                                // Database is empty and there is no network connection
                                if (!networkMonitor.isConnected()) {
                                    _showError.value = true
                                    _showEmptyState.value = false
                                }
                            }
                        } else {
                            _showEmptyState.value = false
                            _showError.value = false
                        }
                    }
            } catch (e: NotImplementedError) {
                // NotImplementedError is an Error, not an Exception, so it needs its own catch; it
                // covers a throw from getDbLists() or during collection.
                Log.e("ListHubViewModel", "getDbLists() is not implemented in ListHubRepository. Local list observation will not work.")
            }
        }
    }
    
    fun loadMore() {
        // LOADING blocks overlapping requests for the same page, and COMPLETE stops paging after a
        // short page. ERROR and IDLE both allow a call, so a failed page can be retried.
        if (_loadingState.value == ListLoadingState.LOADING || 
            _loadingState.value == ListLoadingState.COMPLETE) return
        
        viewModelScope.launch {
            _loadingState.value = ListLoadingState.LOADING
            val generation = loadGeneration

            try {
                // pageIndex is read when the coroutine runs, not when loadMore was called.
                val response = listHubRepository.fetchRemoteLists(pageIndex * 100, 100)
                if (generation != loadGeneration) return@launch
                
                 // A page shorter than 100 ends paging. With a total of 250, pages of 100, 100 and
                 // 50 arrive, and the third sets COMPLETE. With a total of exactly 200, a third
                 // call returns 0 items and only then sets COMPLETE.
                 _loadingState.value = if (response.data.size < 100) ListLoadingState.COMPLETE else ListLoadingState.IDLE

                 // On the first page after creation or refresh, lists that are not downloaded are
                 // cleared before saving, so lists gone from the server drop out. A failure here
                 // is only logged, so the page is still saved.
                 if (pageIndex == 0) {
                    try {
                        listHubRepository.clearNotDownloadedUserLists()
                    } catch (e: Exception) {
                        Log.e("ListHubViewModel", "Error clearing local user lists", e)
                    }
                }
                 // Incremented before the save and clear below, so the database emissions they
                 // cause see a nonzero pageIndex and stop copying the database size into
                 // totalCount.
                 pageIndex++

                if (response.data.isNotEmpty()) {
                    listHubRepository.saveListsToDb(response.data)
                } else if (pageIndex == 1 && _lists.value.isEmpty()) {
                    listHubRepository.clearNotDownloadedUserLists()
                }

                // The server total replaces the local count set by observeLocalLists.
                _totalCount.value = response.total
                _showError.value = false
                if (response.total == 0 && _lists.value.isEmpty()) {
                    _showEmptyState.value = true
                }
            } catch (e: Exception) {
                 Log.e("ListHubViewModel", "Error loading more lists", e)
                 // A failure from a load made stale by refresh is ignored, so it cannot mark the
                 // new load as ERROR.
                 if (generation != loadGeneration) return@launch
                 _loadingState.value = ListLoadingState.ERROR
                 // The error view is shown only when offline with nothing to display; otherwise
                 // the existing lists stay visible.
                 if (!networkMonitor.isConnected() && _lists.value.isEmpty()) {
                     _showError.value = true
                 }
            }
        }
    }

    /**
     * Deletes on the server first, then locally. On success, totalCount is decremented, and if the
     * map is showing this list it falls back to flag mode. A 404 means the server no longer has
     * the list, so only the local copy is removed and no message is shown. Any other failure shows
     * a message. isDeleting is reset in the finally block on every path.
     */
    fun onDeleteListConfirmed(list: ListInfo) {
        _dialogState.value = ListHubDialogState.None
        viewModelScope.launch {
            _isDeleting.value = true
            try {
                try {
                    listHubRepository.deleteListRemote(list.referenceCode)
                    listHubRepository.deleteListLocal(list.referenceCode)

                    // Decrementing a total of 0 gives -1, which coerceAtLeast turns back into 0.
                    _totalCount.value = (_totalCount.value - 1).coerceAtLeast(0)

                    val currentMapMode = CacheDownloader.mapMode
                    if (currentMapMode is MapMode.Prefab.List && currentMapMode.listCode == list.referenceCode) {
                        setMapMode(MapMode.FlagMode())
                    }
                } catch (e: Exception) {
                    Log.e("ListHubViewModel", "Error deleting list", e)
                    // A RetrofitError without an HTTP response, such as a network failure, has a
                    // null status and so is not treated as 404.
                    val isNotFound = (e as? RetrofitError)?.response?.status == 404
                    if (isNotFound) {
                        try {
                            listHubRepository.deleteListLocal(list.referenceCode)
                        } catch (localException: Exception) {
                            Log.e("ListHubViewModel", "Error deleting list locally after 404", localException)
                        }
                    } else {
                        _listDownloadEvent.value = ListHubEvent.ShowMessage(
                            titleResId = R.string.error_has_occurred,
                            messageResId = R.string.list_not_deleted
                        )
                    }
                }
            } finally {
                _isDeleting.value = false
            }
        }
    }
    
    fun dismissOfflineOnboarding() {
        // The flag is persisted, so showOfflineOnboardingIfNeeded will not raise the dialog in
        // later instances.
        onboardingFlags.setOfflineListSeen(true)
        _dialogState.value = ListHubDialogState.None
    }
    
    /**
     * Entry point when user taps Download on a list item.
     * Follows priority-based flow:
     * 1. Check network state and availability
     * 2. Check cellular confirmation (if not unmetered and not already confirmed)
     * 3. Execute download
     */
    fun onDownloadList(context: android.content.Context, list: ListInfo) {
        // reset download event
        _listDownloadEvent.value = ListHubEvent.Idle
        // Setting the event to Idle just before ensures that a StartListDownload equal to the
        // previous one still changes the StateFlow and reaches collectors.
        _dialogState.value = ListHubDialogState.None
        
        // Check network
        if (!networkMonitor.isConnected()) {
            _listDownloadEvent.value = ListHubEvent.ShowMessage(
                messageResId = R.string.cannot_download_list_offline
            )
            return
        }
        
        // Confirmation is needed only on a metered network, and only until
        // confirmDownloadOnCellular has run once in this view model.
        if (needsCellularConfirmation()) {
            _dialogState.value = ListHubDialogState.ConfirmDownload(list)
            return
        }
        
        // Execute download directly
        _listDownloadEvent.value = ListHubEvent.StartListDownload(list)
        enqueueDownload(context, list)
    }

    /**
     * Called when a cellular download has been confirmed.
     * Emits the start-download event and sets the session flag.
     */
    fun confirmDownloadOnCellular(list: ListInfo) {
        // Unlike onDownloadList, this makes no enqueueDownload call, since it has no Context; it
        // only emits the event and skips future cellular prompts.
        downloadConfirmed = true
        _listDownloadEvent.value = ListHubEvent.StartListDownload(list)
    }
    
    fun onMapClicked(list: ListInfo) {
        _dialogState.value = ListHubDialogState.None
        // An undownloaded list cannot be mapped offline. A downloaded list on any map type except
        // TRAILS still needs ConfirmMapDownload when offline; with TRAILS it goes straight to
        // prepareMapList.
        if (list.status == ListInfo.DownloadStatus.NOT_DOWNLOADED && !networkMonitor.isConnected()) {
            _listDownloadEvent.value = ListHubEvent.ShowMessage(
                messageResId = R.string.cannot_map_offline
            )
            return
        }
        if (userMapPrefs.mapType != MapType.TRAILS) {
            if (!networkMonitor.isConnected()) {
                _dialogState.value = ListHubDialogState.ConfirmMapDownload(list)
                return
            }
        }
        prepareMapList(list)
    }

    fun refresh(forceRefresh: Boolean) {
        // Resetting to page 0 and bumping the generation makes an in-flight load discard its
        // result. Forcing IDLE lets the next loadMore pass its guard even if the stale load left
        // LOADING or COMPLETE. Non-premium users get only the reset, with no fetch.
        pageIndex = 0
        loadGeneration++
        _loadingState.value = ListLoadingState.IDLE

        if (currentUser.isPremiumMember) {
            if (!networkMonitor.isConnected()) {
                _listDownloadEvent.value = ListHubEvent.NoNetwork
                return
            }
            loadMore()
        }
    }
    
    fun onRemoveOfflineDataConfirmed(list: ListInfo) {
        _dialogState.value = ListHubDialogState.None
        viewModelScope.launch {
            // Clearing to Idle first lets a repeated ShowMessage with the same resources still
            // reach collectors.
            _listDownloadEvent.value = ListHubEvent.Idle
            try {
                listHubRepository.removeOfflineListData(list.referenceCode)
            } catch (e: Exception) {
                Log.e("ListHubViewModel", "Error removing offline data", e)
                _listDownloadEvent.value = ListHubEvent.ShowMessage(
                    titleResId = R.string.error_has_occurred,
                    messageResId = R.string.error_performing_action
                )
            }
        }
    }

    fun onStopOrCancelDownload(context: android.content.Context, list: ListInfo) {
        // DOWNLOADING maps to a stop intent and QUEUED to a cancel intent; any other status only
        // logs a warning.
        when (list.status) {
            ListInfo.DownloadStatus.DOWNLOADING -> {
                _listDownloadEvent.value = ListHubEvent.StopCurrentDownload(list)
                stopCurrentDownload(context, list)
            }
            ListInfo.DownloadStatus.QUEUED -> {
                _listDownloadEvent.value = ListHubEvent.CancelQueuedDownload(list)
                cancelQueuedDownload(context, list)
            }
             else -> Log.w("ListHubViewModel", "onStopOrCancelDownload called for list with invalid status: ${list.status}")
        }
    }

    
    fun showOnMap(list: ListInfo) {
        prepareMapList(list)
    }

    fun showTrailsOnMap(list: ListInfo) {
        // The TRAILS map type is saved to preferences before mapping, so it stays set after this
        // call.
        userMapPrefs.mapType = MapType.TRAILS
        prepareMapList(list)
    }

    fun prepareMapList(list: ListInfo) {
        _dialogState.value = ListHubDialogState.None
        viewModelScope.launch {
            try {
                // The list's geocaches are loaded to compute map bounds. setMapMode runs before
                // NavigateToMap is emitted, so the map mode is already set when navigation
                // happens.
                val geocaches = listHubRepository.getGeocacheListItemsForMapDisplay(list)
                val bounds = geocaches.computeBounds()
                setMapMode(MapMode.Prefab.List(list.referenceCode, list.name, bounds))
                _listDownloadEvent.value = ListHubEvent.NavigateToMap(list)
            } catch (e: Exception) {
                Log.e("ListHubViewModel", "Error preparing list for map", e)
                _listDownloadEvent.value = ListHubEvent.ShowMessage(
                    titleResId = R.string.error_title,
                    messageResId = R.string.error_performing_action
                )
            }
        }
    }
    
    fun needsCellularConfirmation(): Boolean {
        return !networkMonitor.isUnmetered() && !downloadConfirmed
    }

    fun enqueueDownload(context: android.content.Context, list: ListInfo) {
        ListDownloadService.sendDownloadIntent(context, list)
    }

    fun cancelQueuedDownload(context: android.content.Context, list: ListInfo) {
        ListDownloadService.sendCancelIntent(context, list)
    }

    fun stopCurrentDownload(context: android.content.Context, list: ListInfo) {
        ListDownloadService.sendStopIntent(context, list)
    }

    fun cancelAllDownloads(context: android.content.Context) {
        ListDownloadService.cancelDownloads(context)
    }
    
    fun setDialogState(state: ListHubDialogState) {
        _dialogState.value = state
    }
    
    fun clearListDownloadEvent() {
        _listDownloadEvent.value = null
    }

    companion object {}
    
    /**
     * One-shot UI events carried by listDownloadEvent; ShowMessage takes string resource ids, and
     * its title is optional.
     */
    sealed class ListHubEvent {
        object Idle : ListHubEvent()
        object NoNetwork : ListHubEvent()
        data class StartListDownload(val list: ListInfo) : ListHubEvent()
        data class NavigateToMap(val list: ListInfo) : ListHubEvent()
        data class CancelQueuedDownload(val list: ListInfo) : ListHubEvent()
        data class StopCurrentDownload(val list: ListInfo) : ListHubEvent()
        data class ShowMessage(
            val titleResId: Int? = null,
            val messageResId: Int
        ) : ListHubEvent()
    }
}
