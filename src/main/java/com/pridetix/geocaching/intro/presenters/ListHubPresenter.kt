/*
 * Presents the user's bookmark and pocket-query lists. Remote pages from the list service are
 * written to the local database. The database stream, observed while the view is started, is what
 * feeds the lists, empty, offline and downloadedCount subjects that the view reads. initData
 * clears local lists and state before the first page is requested, and later pages load as the
 * user scrolls near the end. Item actions (map, download, delete, remove offline data) check
 * connectivity and route through view callbacks. Background work runs on io and results come back
 * on the main thread, tied to either detach or destroy subscriptions.
 */
package com.pridetix.geocaching.intro.presenters

import com.apptimize.Apptimize
import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import com.welviro.api.list.type.ListInfoType
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.PagedResponse
import com.google.android.gms.maps.model.CameraPosition
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.localytics.Analytics
import com.pridetix.geocaching.intro.db.DatabaseHelper
import com.pridetix.geocaching.intro.db.OnboardingFlags
import com.pridetix.geocaching.intro.storage.UserPreferences
import com.pridetix.geocaching.intro.database2.ListInfoTable
import com.pridetix.geocaching.intro.map.MapType
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.mvp.ListHubMvp
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import com.pridetix.geocaching.intro.services.ListDownloadService.ListDownloadProgressEvent
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.GeocacheUtils
import com.pridetix.geocaching.intro.util.NetworkMonitor
import retrofit.RetrofitError
import android.database.Cursor
import rx.Observable
import rx.android.schedulers.AndroidSchedulers.mainThread
import rx.functions.Func1
import rx.schedulers.Schedulers.io
import rx.subjects.BehaviorSubject

class ListHubPresenter(private val db: DatabaseHelper,
                       private val service: ListService,
                       private val user: User,
                       private val networkMonitor: NetworkMonitor,
                       private val downloadEventBus: Observable<ListDownloadProgressEvent>,
                       private val geocacheCollectionProvider: GeocacheCollectionProvider,
                       private val userPrefs: UserPreferences,
                       private val onboardingFlags: OnboardingFlags) : ListHubMvp.Presenter() {

    /**
     * Set only by onDownloadListDataWarningContinue and never cleared here, so once the user
     * continues past the data warning, shouldShowDataWarning returns false for the rest of this
     * presenter's life.
     */
    private var dataWarningAcknowledged = false

    /**
     * IDLE means another page may be requested, LOADING and COMPLETE block scroll loading, and
     * ERROR waits for onRetry; being a BehaviorSubject, a new subscriber gets the current state at
     * once.
     */
    override val loadingState =
            BehaviorSubject.create<ListHubMvp.LoadingState>(ListHubMvp.LoadingState.IDLE)
    /**
     * Stays null until the first event arrives from downloadEventBus.
     */
    override val downloadState =
            BehaviorSubject.create<ListDownloadProgressEvent?>(null)
    override val offline =
            BehaviorSubject.create<Boolean>(false)
    override val paywalled =
            BehaviorSubject.create<Boolean>(false)
    override val empty =
            BehaviorSubject.create<Boolean>(false)
    /**
     * Holds the total reported by the server on the latest page response, independent of how many
     * lists the database holds.
     */
    override val totalCount =
            BehaviorSubject.create<Int>(0)
    override val downloadedCount =
            BehaviorSubject.create<Int>(0)

    /**
     * Counts remote pages received since the last initData; it gives the next request's offset
     * (pages × 50) and separates "nothing fetched yet" from "server sent nothing".
     */
    private var remotePagesLoaded = 0

    override val lists = BehaviorSubject.create<List<ListInfo>>(emptyList())

    override fun onViewStarted(view: ListHubMvp.View) {
        super.onViewStarted(view)

        // Non-premium users get paywalled instead of a database subscription, so lists keeps its
        // last value for them.
        view.setPremiumUi(user.isPremium)

        if(user.isPremium) {
            // This subscription is released on destroy, not detach, so database emissions keep
            // updating the subjects between detaches.
            val sub = db.observeLists()
                    .mapToList(CursorToListInfo)
                    .subscribeOn(io())
                    .observeOn(mainThread())
                    .subscribe(object : SimpleSubscriber<List<ListInfo>>() {
                        override fun onNext(result: List<ListInfo>) {
                            lists.onNext(result)

                            // This runs on every database emission. Before any remote page has
                            // arrived, an empty result marks offline, and only while
                            // networkMonitor.isConnected is false; after a page has arrived it marks
                            // empty instead.
                            if (result.isEmpty()) {
                                if(remotePagesLoaded == 0) {
                                    if(!networkMonitor.isConnected) {
                                        offline.onNext(true)
                                    }
                                } else {
                                    empty.onNext(true)
                                }
                            }
                            // Set from every database emission, so it tracks the lists held
                            // locally, whereas totalCount comes from the server.
                            downloadedCount.onNext(result.size)
                            view.showLists()
                        }
                    })
            addDestroySubscription(sub)
        }else {
            paywalled.onNext(true)
        }


    }

    override fun onViewCreated(view: ListHubMvp.View) {
        super.onViewCreated(view)

        // Runs on every view creation, so state is reset and paging restarts from the first page
        // each time.
        initData()

        // The flag is stored before the onboarding is shown, so it appears only once for a premium
        // user.
        if (user.isPremium && !onboardingFlags.hasSeenOfflineListOnboarding()) {
            onboardingFlags.setHasSeenOfflineListOnboarding(true)
            view.showFirstUseOnboarding()
        }

        // Forwards each download progress event into downloadState; the forwarding stops on
        // detach.
        val sub = downloadEventBus
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe { event -> downloadState.onNext(event) }
        addDetachSubscription(sub)
    }

    /**
     * Subjects are reset synchronously, then the local lists are reset on io, and only after that
     * finishes is the first page requested, so resetLists cannot wipe a page that loadMore has
     * just saved.
     */
    private fun initData() {
        remotePagesLoaded = 0
        loadingState.onNext(ListHubMvp.LoadingState.IDLE)
        offline.onNext(false)
        paywalled.onNext(false)
        empty.onNext(false)
        downloadedCount.onNext(0)
        totalCount.onNext(0)
        // defer makes resetLists run at subscription time on the io thread rather than on the
        // caller's thread.
        val resetSub = Observable.defer {
            db.resetLists()
            Observable.just(Unit)
        }.subscribeOn(io()).observeOn(mainThread()).subscribe {
            // Offline or non-premium users get no request here; the database emission then decides
            // whether offline is set.
            if (user.isPremium && networkMonitor.isConnected) {
                loadMore()
            }
        }
        addDetachSubscription(resetSub)
    }

    private fun loadMore() {
        loadingState.onNext(ListHubMvp.LoadingState.LOADING)
        // Requests 50 lists of both types sorted by update time, at offset remotePagesLoaded × 50;
        // after two pages the offset is 100.
        val sub = service.lists(
                remotePagesLoaded * 50,
                50,
                ListService.ListSortType.SORT_UPDATED,
                ListService.ListType.BOOKMARK,
                ListService.ListType.POCKET_QUERY).subscribeOn(io()).observeOn(mainThread()).subscribe(object : SimpleSubscriber<PagedResponse<ListInfo>>() {
            override fun onNext(result: PagedResponse<ListInfo>) {
                // A page shorter than 50 marks COMPLETE; a full page returns to IDLE. With 100
                // lists on the server, two full pages load, then a third request at offset 100
                // returns 0 items and sets COMPLETE.
                loadingState.onNext(if (result.data.size < 50) ListHubMvp.LoadingState.COMPLETE else ListHubMvp.LoadingState.IDLE)
                // Incremented before the checks below, so remotePagesLoaded == 1 identifies the
                // first page.
                remotePagesLoaded++

                if(result.data.isNotEmpty()) {
                    db.saveLists(result.data)
                } else if (remotePagesLoaded == 1) {
                    db.purgeLists()
                }
                totalCount.onNext(result.total)
            }

            override fun onError(e: Throwable) {
                // remotePagesLoaded is not incremented on failure, so onRetry asks for the same
                // offset again.
                loadingState.onNext(ListHubMvp.LoadingState.ERROR)
            }
        })

        addDetachSubscription(sub)
    }

    override fun onListScroll(position: Int)
    {
        // Loads only when IDLE and the position is within the last 10 loaded lists. With 50 lists,
        // position 41 triggers a load (41 > 40) and position 40 does not.
        if (loadingState.value == ListHubMvp.LoadingState.IDLE
                && position > lists.value.size - 10
                && networkMonitor.isConnected) {
            loadMore()
        }
    }

    override fun onListSelected(list: ListInfo) {
        // Lists with more than 1000 caches are not opened; a count of exactly 1000 still opens.
        if (list.count > 1000) {
            view?.showTooManyCaches()
        } else {
            // When type is null, the attribute is the string "null", because toString on a null
            // receiver returns that.
            Analytics.tagEvent("List View", Analytics.EventAttribute("List Type", list.type?.id.toString()))
            view?.openList(list)
        }
    }

    override fun onContextualHelpClick() {
        Analytics.tagEvent("Help Viewed", Analytics.EventAttribute("Source", "List Hub"),  Analytics.EventAttribute("Type", "Lists"))
        view?.showContextualHelp()
    }

    override fun onDownloadListDataWarningContinue(list: ListInfo, eventName: String) {
        Analytics.tagEvent("WiFi download warning", Analytics.EventAttribute("Response", "Continue"))
        // Acknowledging here skips the warning for every later download from this presenter.
        dataWarningAcknowledged = true
        startDownload(list, eventName)
    }

    override fun onListMenuClick(list: ListInfo) {
        view?.showListMenu(list)
    }

    override fun onRetry() {
        // Unlike onListScroll, this does not check loadingState or connectivity before requesting
        // the next page.
        loadMore()
    }

    override fun onRefresh() {
        if (user.isPremium) {
            if (networkMonitor.isConnected) {
                // A premium user online gets a full reset and reload; every other case only
                // redisplays what is already loaded.
                initData()
            } else {
                view?.showLists()
                view?.showNoConnection()
            }
        } else {
            view?.showLists()
        }
    }

    override fun onEmptyActionClick() {
        view?.showSourceDialog("List Hub - Empty")
    }

    override fun onPaywallActionClick() {
        view?.showCreateList("List hub")
    }

    /**
     * The server delete runs first, and the local row is removed on success or on a 404, both on
     * the io thread before results move to the main thread.
     */
    override fun onDeleteListConfirmationClick(list: ListInfo) {
        view?.setLoading(true)
        val removeSub = service.deleteList(list.referenceCode)
                .doOnNext {
                    db.deleteList(list.referenceCode)
                }
                .doOnError {
                    if(it is RetrofitError) {
                        // A 404 means the server no longer has the list, so the local copy is
                        // dropped as well.
                        if(it.response?.status == 404) {
                            db.deleteList(list.referenceCode)
                        }
                    }
                }
                .subscribeOn(io())
                .observeOn(mainThread())
                .doOnTerminate { view?.setLoading(false) }
                .subscribe(object : SimpleSubscriber<Void?>() {

                    override fun onNext(result: Void?) {
                        Analytics.tagEvent("List Deleted", Analytics.EventAttribute("Source", "List Hub"), Analytics.EventAttribute("Result", "Success"))
                    }

                    override fun onError(error: Throwable) {
                        super.onError(error)

                        // A 404 counts as deleted: it is tagged with its own result and returns
                        // before the error dialog.
                        if(error is RetrofitError) {
                            if(error.response?.status == 404) {
                                Analytics.tagEvent("List Deleted", Analytics.EventAttribute("Source", "List Hub"), Analytics.EventAttribute("Result", "404"))
                                return
                            }
                        }

                        Analytics.tagEvent("List Deleted", Analytics.EventAttribute("Source", "List Hub"), Analytics.EventAttribute("Result", "Error"))

                        view?.showErrorDialog(R.string.error_has_occurred, R.string.list_not_deleted)
                    }
                })
        addDetachSubscription(removeSub)
    }

    override fun onDownloadListClick(list: ListInfo) {
        // The three download entry points differ only in the analytics event name passed through
        // to startDownload.
        downloadList(list, "Download List")
    }

    override fun onDownloadListDataWarningCancel() {
        Analytics.tagEvent("WiFi download warning", Analytics.EventAttribute("Response", "Cancel"))
    }

    override fun onRepairListClick(list: ListInfo) {
        downloadList(list, "Retry incomplete download")
    }

    override fun onSwitchToTrailsMapCancel(list: ListInfo) {
        // The stored map type is left unchanged when the user declines.
        Analytics.tagEvent("Switch to offline Trails map", Analytics.EventAttribute("Response", "No Thanks"))
        mapList(list)
    }

    override fun onSwitchToTrailsMapSwitch(list: ListInfo) {
        Analytics.tagEvent("Switch to offline Trails map", Analytics.EventAttribute("Response", "Switch"))
        Apptimize.track("Trails map")
        // Stores TRAILS before mapping; as long as getMapType returns it, later offline
        // onMapListClick calls skip the switch prompt.
        userPrefs.setMapType(MapType.TRAILS)
        mapList(list)
    }

    override fun onStopListDownload(list: ListInfo) {
        Analytics.tagEvent("Stop in progress download", Analytics.EventAttribute("Source", "List hub"))
        // This targets a download in progress; onCancelListDownload handles one still queued.
        view?.showStopDownloadDialog(list)
    }

    override fun onCancelListDownload(list: ListInfo) {
        Analytics.tagEvent("Cancel queued download", Analytics.EventAttribute("Source", "List hub"))
        view?.showCancelDownload(list)
    }

    override fun onRefreshListClick(list: ListInfo) {
        downloadList(list, "Refresh geocache data")
    }

    override fun onRemoveOfflineDataClick(list: ListInfo) {
        view?.showRemoveOfflineDataConfirmation(list)
    }

    /**
     * Deleting is only offered while networkMonitor.isConnected is true.
     */
    override fun onDeleteListClick(list: ListInfo) {
        if(networkMonitor.isConnected) {
            view?.showDeleteListConfirmation(list)
        } else {
            view?.showErrorDialog(null, R.string.cannot_delete_list_offline)
        }
    }

    override fun onCreateListClick() {
        view?.showSourceDialog("List Hub - Menu")
    }

    override fun onListCreationFinished() {
        onRefresh()
    }

    override fun onMapListClick(list: ListInfo) {
        // Mapping a list with no offline data is refused while networkMonitor.isConnected is false.
        // Otherwise, in that same state, a user not on TRAILS is offered the switch first;
        // declining still maps with the current map type.
        if (list.status == ListInfo.DownloadStatus.NOT_DOWNLOADED && !networkMonitor.isConnected) {
            view?.showErrorDialog(null, R.string.cannot_map_offline)
        } else if (userPrefs.getMapType() != MapType.TRAILS && !networkMonitor.isConnected) {
            view?.showSwitchToTrailsMap(list)
        } else {
            mapList(list)
        }
    }

    protected fun shouldShowDataWarning(): Boolean {
        // Warns only while networkMonitor.isEnabled is false and the user has not already
        // continued past the warning.
        return !networkMonitor.isEnabled && !dataWarningAcknowledged
    }

    /**
     * Builds the geocache stream for a list from one of two sources and hands it to
     * geocacheCollectionProvider, which yields the CameraPosition used to show the map.
     */
    private fun mapList(g:ListInfo ) {
        view?.setLoading(true)

        val listInfo = g

        var sub: Observable<List<GeocacheListItem>>? = null

        if (listInfo.status != ListInfo.DownloadStatus.NOT_DOWNLOADED) {
            // Any status other than NOT_DOWNLOADED reads cached geocaches and drafts from the
            // database; first() takes one snapshot, so later database changes do not re-run the
            // mapping.
            sub = db.observeCachesWithDrafts(listInfo.referenceCode, true)
                    .first()
                    .flatMapIterable { geocaches -> geocaches }
                    .map(LegacyGeocacheToListItem)
                    .toList()
        } else {
            // Otherwise caches are fetched from the server, with the lambda turning a page index
            // into an item offset (page 2 starts at item 500), and each result is stored against
            // the list.
            sub = GeocacheUtils.fetchAllGeocachesUnchecked(1000, 250) { offset ->
                service.getListContents(listInfo.referenceCode, offset * 250, 250, null, 0.0, 0.0)
            }.doOnNext { result -> db.addGeocachesToList(result, listInfo) }
        }

        // doOnTerminate clears the loading indicator on both completion and error.
        val subscription = geocacheCollectionProvider.provideCaches(listInfo, sub).subscribeOn(io()).observeOn(mainThread()).doOnTerminate { view?.setLoading(false) }

                .subscribe(object : SimpleSubscriber<CameraPosition>() {
                    override fun onNext(result: CameraPosition) {

                        view?.showMap(result)

                        // g and listInfo are the same object, so the analytics attributes describe
                        // the mapped list.
                        Analytics.tagEvent("Map a List",
                                Analytics.EventAttribute("Source", "List Hub"),
                                Analytics.EventAttribute("List Type", ListInfoType.getTypeName(g.type)),
                                Analytics.EventAttribute("Cache Count", g.count.toString()))
                    }

                    override fun onError(error: Throwable) {
                        super.onError(error)
                        view?.showErrorDialog(R.string.error_title,
                                R.string.error_performing_action)
                    }
                })

        addDestroySubscription(subscription)
    }

    private object LegacyGeocacheToListItem : Func1<LegacyGeocache, GeocacheListItem> {
        override fun call(legacyGeocache: LegacyGeocache): GeocacheListItem {
            // If toGeocache returns something else, the cast throws, and the error reaches the
            // mapList subscriber's onError.
            return GeocacheUtils.toGeocache(legacyGeocache) as GeocacheListItem
        }
    }

    private object CursorToListInfo : Func1<Cursor, ListInfo> {
        override fun call(cursor: Cursor): ListInfo {
            // Converts each row of the lists cursor for mapToList in the database subscription.
            return ListInfoTable.fromCursor(cursor)
        }
    }

    override fun onRemoveOfflineDataConfirmationClick(list: ListInfo) {
        view?.dismissPrompts()
        Analytics.tagEvent("Remove List Data", Analytics.EventAttribute("Source", "List Hub Item Menu"))

        val sub = Observable.defer {
            // Only the local status changes to NOT_DOWNLOADED; nothing is observed on the main
            // thread, because no UI update follows directly.
            db.updateListStatus(list.referenceCode, ListInfo.DownloadStatus.NOT_DOWNLOADED)
            Observable.just(Unit)
        }.subscribeOn(io()).subscribe(SimpleSubscriber())

        addDetachSubscription(sub)
    }

    private fun startDownload(info: ListInfo, sourceEvent: String) {
        Analytics.tagEvent(sourceEvent, Analytics.EventAttribute("Source", "List hub"))
        view?.startListDownload(info)
    }

    private fun downloadList(info: ListInfo, sourceEvent: String) {
        // Prompts are dismissed first, so a menu or confirmation does not stay open under the
        // warning or error.
        view?.dismissPrompts()
        if (networkMonitor.isConnected) {
            //at most on warning
            if (shouldShowDataWarning()) {
                view?.showDataWarning(info, sourceEvent)
            } else {
                startDownload(info, sourceEvent)
            }
        } else {
            view?.showErrorDialog(null, R.string.cannot_download_list_offline)
        }
    }

    companion object

}
