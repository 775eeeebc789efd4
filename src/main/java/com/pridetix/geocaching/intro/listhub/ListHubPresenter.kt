/*
 * Presents the list hub screen. It pushes all screen state through BehaviorSubjects, so a view
 * that subscribes late still gets the latest value. Server lists are fetched in pages of 50 and
 * saved to the database. The database query subscribed in onStart then republishes them as
 * listsSubject. initData resets paging and loads the first page, and onScrolled loads later pages
 * while the loading state is IDLE. Deleting, downloading and mapping a list each run their work on
 * the io scheduler and hand results back on the main thread.
 */
package com.pridetix.geocaching.intro.listhub

import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.PagedResponse
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.db.tables.ListTable
import com.pridetix.geocaching.intro.listhub.ListHubMvp.LoadingState
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.model.ProfileDateFormat
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.sharedprefs.FauxmiumUserPrefs
import com.pridetix.geocaching.intro.sharedprefs.UserMapPrefs
import com.pridetix.geocaching.intro.sharedprefs.getPreferredMapType
import com.pridetix.geocaching.intro.sharedprefs.isEnabled
import com.pridetix.geocaching.intro.sharedprefs.setPreferredMapType
import com.pridetix.geocaching.intro.util.CacheUtils
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.pridetix.geocaching.intro.util.RxUtil
import com.pridetix.geocaching.intro.util.boundsOf
import mapstate.MapModeStore
import observers.ResponseObserver
import rx.Observable
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import storage.Database
import storage.OnboardingFlags
import retrofit.RetrofitError

class ListHubPresenter(private val db: Database,
                       private val service: ListService,
                       private val user: ProfileDateFormat,
                       private val networkMonitor: NetworkMonitor,
                       private val downloadEventBus: Observable<ListDownloadService.DownloadEvent>,
                       private val onboardingFlags: OnboardingFlags,
                       private val fauxmiumUserPrefs: FauxmiumUserPrefs,
                       private val userMapPrefs: UserMapPrefs) : ListHubMvp.Presenter() {

    companion object

    /**
     * The offset is the page index times 250, so page 2 asks for items 500 to 749. mapList pages
     * through this with CacheUtils.fetchAllPages.
     */
    private fun fetchListPage(list: ListInfo, page: Int) =
            service.getListContents(list.referenceCode, page * 250, 250, null, 0.0, 0.0)

    /**
     * Counts the 50-item pages loaded since the last initData. It sets the offset of the next
     * request and tells onStart whether an empty result means paging is exhausted.
     */
    private var pageIndex: Int = 0
    override val listsSubject: BehaviorSubject<List<ListInfo>>

    private var offlineDownloadRequested = false
    /**
     * False when the network monitor reports Wi-Fi only, or once a download has started here. No
     * method here clears offlineDownloadRequested. While this is false, download requests show
     * list info instead of a confirmation.
     */
    val canDownloadOffline: Boolean get() = !networkMonitor.isWifiOnly() && !offlineDownloadRequested

    override val loadingStateSubject: BehaviorSubject<LoadingState>
    override val downloadEventSubject: BehaviorSubject<ListDownloadService.DownloadEvent?>
    override val emptySubject: BehaviorSubject<Boolean>
    override val pagingExhaustedSubject: BehaviorSubject<Boolean>
    override val totalCountSubject: BehaviorSubject<Int>
    override val loadedCountSubject: BehaviorSubject<Int>

    /**
     * Each subject is seeded so subscribers receive a value at once. The download event subject
     * starts with null until the event bus emits.
     */
    init {
        listsSubject = BehaviorSubject.create(listOf())
        loadingStateSubject = BehaviorSubject.create(LoadingState.IDLE)
        downloadEventSubject = BehaviorSubject.create(null)
        emptySubject = BehaviorSubject.create(false)
        pagingExhaustedSubject = BehaviorSubject.create(false)
        totalCountSubject = BehaviorSubject.create(0)
        loadedCountSubject = BehaviorSubject.create(0)
    }

    /**
     * Turns each row from db.allListInfos into a ListInfo. Since onStart stays subscribed, every
     * emission from this query replaces the shown lists.
     */
    private fun loadListInfo() =
            db.allListInfos()
                    .mapToList { ListTable.readListInfo(it) }

    private fun showListInfo(list: ListInfo) {
        view?.showListInfo(list)
    }

    override fun onViewListDetails(list: ListInfo) {
        // Only lists over 1000 items are refused, so a count of 1001 shows the too-large message
        // and 1000 opens details. mapList also caps downloads at 1000 items.
        if (list.count > 1000) {
            view?.showTooLarge()
        } else {
            view?.openListDetails(list)
        }
    }

    override fun onFabClicked() {
        view?.openCreateList()
    }

    override fun onListReady(list: ListInfo) {
        view?.listReady(list)
    }

    override fun onListMenuClicked(list: ListInfo) {
        view?.showListMenu(list)
    }

    override fun onListDownloadClicked(list: ListInfo) {
        handleDownloadRequest(list)
    }

    override fun onListEditClicked(list: ListInfo) {
        view?.editList(list)
    }

    override fun onDeleteClicked(list: ListInfo) {
        // Deleting needs the server, so the confirmation dialog is offered only while online.
        if (networkMonitor.isOnline()) {
            view?.confirmDelete(list)
        } else {
            view?.showError(null, R.string.cannot_delete_list_offline)
        }
    }

    override fun onShowListOnMap(list: ListInfo) {
        mapList(list)
    }

    override fun onDeleteListConfirmationClick(list: ListInfo) {
        val referenceCode = list.referenceCode
        view?.setLoading(true)
        // doOnNext and doOnError sit upstream of observeOn, so the local cache deletion runs on
        // the io scheduler. The count update and the loading reset below run on the main thread.
        service.deleteList(referenceCode)
                .doOnNext { db.deleteListCache(referenceCode) }
                // A 404 means the list no longer exists on the server, so the local copy goes too
                .doOnError { if (it is RetrofitError && it.response?.status == 404) db.deleteListCache(referenceCode) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach {
                    // The count drops only when the list is gone, on success or a 404; the guard
                    // keeps the count from going below zero.
                    val e = it.throwable
                    if ((it.isOnNext || (e is RetrofitError && e.response?.status == 404)) && totalCountSubject.value > 0) {
                        totalCountSubject.onNext(totalCountSubject.value - 1)
                    }
                }
                .doOnTerminate {
                    // doOnTerminate fires on both completion and error, so the loading indicator
                    // is cleared whatever the outcome.
                    view?.setLoading(false)
                }
                .subscribe(DeleteListSubscriber(list, this))
                .also { addSubscription(it) }
    }


    /**
     * A list that is not downloaded cannot be mapped offline. Otherwise the list is mapped when
     * online or when the preferred map type is TRAILS. A downloaded list opened offline under
     * another map type offers the trails map first.
     */
    override fun onMapListClicked(list: ListInfo) {
        if (list.status == ListInfo.DownloadStatus.NOT_DOWNLOADED && !networkMonitor.isOnline())
            view?.showError(null, R.string.cannot_map_offline)
        else if (userMapPrefs.getPreferredMapType() == MapType.TRAILS || networkMonitor.isOnline())
            mapList(list)
        else
            view?.showTrailsMap(list)
    }

    override fun onTrailsMapSelected(list: ListInfo) {
        // Saving TRAILS as preferred makes later offline clicks on downloaded lists go straight to
        // mapList.
        userMapPrefs.setPreferredMapType(MapType.TRAILS)
        mapList(list)
    }

    override fun onListClicked(list: ListInfo) {
        view?.showListDetails(list)
    }

    override fun onRemoveDownload(list: ListInfo) {
        view?.dismissMenu()
        // The defer makes the database write happen at subscription time, so subscribeOn moves it
        // onto the io scheduler.
        Observable.defer {
            db.updateDownloadStatus(list.referenceCode, ListInfo.DownloadStatus.NOT_DOWNLOADED)
            Observable.just(Unit)
        }
                .subscribeOn(Schedulers.io())
                .subscribe(ResponseObserver<Unit>())
                .also { addSubscription(it) }
    }

    override fun onDownloadRequested(list: ListInfo) {
        handleDownloadRequest(list)
    }

    /**
     * This is shared by onListDownloadClicked, onDownloadRequested and onDownloadClicked. Online
     * with canDownloadOffline true leads to the confirmation, online otherwise shows the list
     * info, and offline shows an error.
     */
    private fun handleDownloadRequest(list: ListInfo) {
        view?.dismissMenu()
        if (networkMonitor.isOnline()) {
            if (canDownloadOffline) {
                view?.confirmDownload(list)
            } else {
                showListInfo(list)
            }
        } else {
            view?.showError(null, R.string.cannot_download_list_offline)
        }
    }


    override fun onRetry() {
        loadLists()
    }

    private val isFauxmiumEnabled: Boolean get() = fauxmiumUserPrefs.isEnabled()

    override fun onInitialize() {
        // Users who are neither premium nor fauxmium get no data, only the refresh indicator
        // stopped. onRefresh runs this same check.
        if (!user.isPremium() && !isFauxmiumEnabled) {
            view?.stopRefreshing()
        } else if (networkMonitor.isOnline()) {
            initData()
        } else {
            view?.stopRefreshing()
            view?.showOffline()
        }
    }

    override fun onMenuOpened() {
        view?.trackEvent("List Hub - Menu")
    }

    override fun onOfflineDownloadStarted(list: ListInfo) {
        // After this, canDownloadOffline stays false for the life of this presenter.
        offlineDownloadRequested = true
        showListInfo(list)
    }

    override fun onEmptyListsShown() {
        view?.trackEvent("List Hub - Empty")
    }

    override fun onRefresh() {
        onInitialize()
    }

    override fun onViewCreated(view: ListHubMvp.View) {
        super.onViewCreated(view)
        // initData runs here without the premium check; initData checks premium and network again
        // before loading from the server.
        initData()
        // The onboarding flag is marked before the onboarding is shown, so it appears at most
        // once. It is shown only to premium users while the view is visible.
        if (user.isPremium() && !onboardingFlags.hasSeenListHubOnboarding() && view.isVisible()) {
            onboardingFlags.markListHubOnboardingSeen(true)
            view.showOnboarding()
        }
        view.setFabVisible(user.isPremium() || isFauxmiumEnabled)
        // Download events are relayed into downloadEventSubject on the main thread, and the
        // subject keeps the latest one for the view.
        downloadEventBus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ downloadEventSubject.onNext(it) })
                .let { addSubscription(it) }
    }

    override fun onDownloadClicked(list: ListInfo) {
        handleDownloadRequest(list)
    }

    override fun onStart(view: ListHubMvp.View) {
        super.onStart(view)
        if (user.isPremium() || isFauxmiumEnabled) {
            // This subscription is tied to the view's lifetime through addViewSubscription. Lists
            // loaded by loadLists reach the screen only through it.
            loadListInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResponseObserver<List<ListInfo>>() {
                        override fun onNext(list: List<ListInfo>) {
                            listsSubject.onNext(list)
                            // An empty result after at least one page has loaded marks paging
                            // exhausted. An empty result before any page, while offline, shows the
                            // empty state. An empty result before any page while online sets
                            // neither, since a network load may still fill the table.
                            if (list.isEmpty()) {
                                if (pageIndex != 0) {
                                    pagingExhaustedSubject.onNext(true)
                                } else if (!networkMonitor.isOnline()) {
                                    emptySubject.onNext(true)
                                }
                            }
                            // The loaded count is the number of stored lists, not the number
                            // fetched in the last page.
                            loadedCountSubject.onNext(list.size)
                            view.stopRefreshing()
                        }
                    }).also { addViewSubscription(it) }
        }
    }

    /**
     * Resets paging and all counters before the first page, so a refresh starts again from offset
     * 0.
     */
    private fun initData() {
        pageIndex = 0
        loadingStateSubject.onNext(LoadingState.IDLE)
        emptySubject.onNext(false)
        pagingExhaustedSubject.onNext(false)
        loadedCountSubject.onNext(0)
        totalCountSubject.onNext(0)
        Observable.defer {
            // db.clearStale is skipped while the map is in any Prefab mode.
            if (MapModeStore.getCurrentMode() !is MapMode.Prefab)
                db.clearStale()
            Observable.just(Unit)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The network load starts only after clearStale has finished, and only for
                    // premium or fauxmium users who are online.
                    if ((user.isPremium() || isFauxmiumEnabled) && networkMonitor.isOnline()) {
                        loadLists()
                    }
                }
                .also { addSubscription(it) }
    }

    private fun loadLists() {
        loadingStateSubject.onNext(LoadingState.LOADING)
        // Requests 50 bookmark and pocket query lists, sorted by update, starting at pageIndex *
        // 50.
        service.lists(
                pageIndex * 50,
                50,
                ListService.ListSortType.SORT_UPDATED,
                ListService.ListType.BOOKMARK,
                ListService.ListType.POCKET_QUERY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<PagedResponse<ListInfo>>() {

                    override fun onNext(listInfo: PagedResponse<ListInfo>) {
                        val size = listInfo.data.size
                        // A short page marks the end. For a total of 120, the pages have 50, 50
                        // and 20 items. The first two leave the state IDLE so onScrolled can load
                        // more, and the third sets COMPLETE, which stops further loads.
                        loadingStateSubject.onNext(if (size < 50) LoadingState.COMPLETE else LoadingState.IDLE)
                        pageIndex++

                        if (listInfo.data.isNotEmpty()) {
                            // Saving to the database is the only way fetched lists reach
                            // listsSubject, through the query subscribed in onStart.
                            db.saveListInfos(listInfo.data)
                        } else if (pageIndex == 1) {
                            // An empty first page clears every stored list info.
                            db.clearListInfos()
                        }
                        // The server's total overwrites the count on every page. Between
                        // refreshes, only the delete flow lowers it locally.
                        totalCountSubject.onNext(listInfo.total)
                    }

                    override fun onError(e: Throwable) {
                        // ERROR stops onScrolled from loading further pages; only onRetry calls
                        // loadLists again after this.
                        loadingStateSubject.onNext(LoadingState.ERROR)
                    }
                }).also {
                    addSubscription(it)
                }
    }

    override fun onScrolled(totalItemCount: Int) {
        // Loading starts near the end of the list. With 50 stored lists, any totalItemCount above
        // 40 triggers it. loadLists sets LOADING at once, so the IDLE check keeps a second request
        // from starting while one is running.
        if (loadingStateSubject.value == LoadingState.IDLE && totalItemCount > listsSubject.value.size - 10) {
            if (networkMonitor.isOnline()) {
                loadLists()
            }
        }
    }

    /**
     * A downloaded list is read from the database, and first() takes a single emission so the
     * chain completes. A list that is not downloaded is fetched in pages of 250, up to 1000 items,
     * and saved as list items before mapping. Either way the items are reduced to map bounds, and
     * the loading indicator is cleared when the chain terminates.
     */
    private fun mapList(list: ListInfo) {
        view?.setLoading(true)
        (if (list.status != ListInfo.DownloadStatus.NOT_DOWNLOADED) {
            db.getListCaches(list.referenceCode, false, true)
                    .first()
                    .flatMapIterable { it }
                    .map { CacheUtils.toGeocache(it) as GeocacheListItem }
                    .toList()
        } else {
            CacheUtils.fetchAllPages(1000, 250) { page -> fetchListPage(list, page) }
                    .doOnNext { db.saveListItems(it, list) }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { view?.setLoading(false) }
                .subscribe(object : ResponseObserver<List<GeocacheListItem>>() {
                    override fun onNext(geocaches: List<GeocacheListItem>) {
                        // The bounds cover every item, so the map opens framed on the whole list.
                        val bounds = geocaches.boundsOf()
                        (view ?: return).showMap(list.referenceCode, bounds, list.name)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        (view ?: return).showError(R.string.error_title, R.string.error_performing_action)
                    }
                }).let { RxUtil.addTo(it, subscriptions) }
    }

}
