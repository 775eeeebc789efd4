/*
 * Presents a paged directory of geotours, holding all view state in BehaviorSubjects that the view
 * reads through the observable accessors. reset cancels any running fetch, clears the list, total
 * and page index, reloads the saved sort and location, then fetches the first page. fetchGeotours
 * asks for PAGE_SIZE items at offset pageIndex * PAGE_SIZE, appends them and sets the loading
 * state, which also gates further paging from onPositionChanged. Sort changes are saved to
 * UserPrefs first, because every request reads the sort from there, and then restart the list
 * unless distance sort has no location yet.
 */
package com.pridetix.geocaching.intro.presenters

import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.geotours.GeotourDirectoryBase
import com.pridetix.geocaching.intro.geotours.GeotourDirectoryView
import com.welviro.api.geotours.GeotourService
import com.welviro.api.geotours.type.Geotour
import com.welviro.api.type.PagedResponse
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.geotours.GeotourDirectoryMvp.LoadingState
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.pridetix.geocaching.intro.util.toLatLng
import app.prefs.UserPrefs
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.android.schedulers.AndroidSchedulers

class GeotourDirectoryPresenter(
    private val api: GeotourService,
    private val networkMonitor: NetworkMonitor,
    private val locationMonitor: LocationMonitor,
    private val source: String,
    private val userSharedPrefs: UserPrefs
) : GeotourDirectoryBase() {

    private val geotoursSubject = BehaviorSubject.create<List<Geotour>>()
    private val totalSubject = BehaviorSubject.create<Int>()
    private val loadingStateSubject = BehaviorSubject.create<LoadingState>()
    private val sortSubject = BehaviorSubject.create<GeotourService.Sort>()
    private val emptyStateSubject = BehaviorSubject.create<Boolean>()
    /**
     * Seeded with the last known location when there is one, so a new subscriber gets a value at
     * once; otherwise nothing is emitted until a location update arrives.
     */
    private val latLngSubject: BehaviorSubject<LatLng> = locationMonitor.lastLocation?.let {
        BehaviorSubject.create<LatLng>(it.toLatLng())
    } ?: BehaviorSubject.create<LatLng>()

    override fun geotours(): Observable<List<Geotour>> = geotoursSubject
    override fun worldwideCount(): Observable<Int> = totalSubject
    override fun userLocation() = latLngSubject as Observable<LatLng>
    override fun loadingState(): Observable<LoadingState> = loadingStateSubject
    override fun isOffline(): Observable<Boolean> = emptyStateSubject
    override fun sortOrder(): Observable<GeotourService.Sort> = sortSubject

    /**
     * Counts pages received so far; after two pages it is 2, so the next request starts at offset
     * 40.
     */
    private var pageIndex = 0
    /**
     * Taken once per reset; with no location the request sends 0.0, 0.0.
     */
    private var userLatLng: LatLng? = null
    /**
     * Kept so reset can cancel an in-flight request before clearing the list, otherwise a late
     * page would be appended to the fresh list.
     */
    private var fetchSubscription: Subscription? = null

    override fun attachView(view: GeotourDirectoryView) {
        super<GeotourDirectoryBase>.attachView(view)
        reset()
    }

    override fun onViewDetached(view: GeotourDirectoryView) {
        super<GeotourDirectoryBase>.onViewDetached(view)
        addViewSubscription(locationMonitor.locationObservable
            .map {
                it.toLatLng()
            }.subscribe {
                latLngSubject.onNext(it)
            })

        // Emits true only while the list is empty and the network is down; this is what isOffline
        // reports.
        addViewSubscription(geotours()
            .map {
                it.isEmpty() && !networkMonitor.isConnected
            }
            .subscribe(emptyStateSubject)
        )
    }

    private fun reset() {
        fetchSubscription?.unsubscribe()
        loadingStateSubject.onNext(LoadingState.IDLE)
        geotoursSubject.onNext(emptyList())
        totalSubject.onNext(0)
        sortSubject.onNext(userSharedPrefs.geotourSort)
        pageIndex = 0
        userLatLng = locationMonitor.lastLocation?.toLatLng()
        fetchGeotours()
    }

    private fun fetchGeotours() {
        // LOADING also keeps onPositionChanged from starting a second request for the same page.
        loadingStateSubject.onNext(LoadingState.LOADING)
        addViewSubscription(api.geotours(
            userSharedPrefs.geotourSort,
            userLatLng?.latitude ?: 0.0,
            userLatLng?.longitude ?: 0.0,
            pageIndex * PAGE_SIZE,
            PAGE_SIZE
        )
            .subscribeOn(DatabaseScheduler.get())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<PagedResponse<Geotour>>() {
                override fun onNext(response: PagedResponse<Geotour>) {
                    // Advanced only on success, so retry after an error asks for the same offset
                    // again.
                    pageIndex++
                    view?.hideRefreshing()
                    // A short page means nothing is left: 13 items is under 20, so the state
                    // becomes COMPLETE and paging stops.
                    loadingStateSubject.onNext(
                        if (response.data.size < PAGE_SIZE) LoadingState.COMPLETE
                        else LoadingState.IDLE)
                    totalSubject.onNext(response.total)
                    // Appends to the current list, which reset has set to empty, so value is never
                    // null here.
                    geotoursSubject.onNext(geotoursSubject.value.plus(response.data))
                }

                override fun onError(e: Throwable?) {
                    view?.hideRefreshing()
                    // ERROR stops automatic paging until retry or refresh is called.
                    loadingStateSubject.onNext(LoadingState.ERROR)
                }
            }).also { fetchSubscription = it })
    }

    override fun onGeotourClicked(geotour: Geotour) {
        view?.showGeotourInfo(geotour)
    }

    override fun onPositionChanged(currentPosition: Int) {
        //Near the end of the list, load more
        if (loadingStateSubject.value == LoadingState.IDLE &&
            currentPosition > geotoursSubject.value.size - 10) {
            fetchGeotours()
        }
    }

    override fun refresh() {
        // Offline, the existing list is kept untouched and only the error is shown.
        if (networkMonitor.isConnected) {
            reset()
        } else {
            view?.hideRefreshing()
            view?.showConnectionError()
        }
    }

    override fun retry() {
        // Does not reset, so it continues from the current pageIndex.
        fetchGeotours()
    }

    override fun changeSort(sort: GeotourService.Sort) {
        // Saved before reset because fetchGeotours reads the sort from prefs, not from the
        // argument.
        userSharedPrefs.geotourSort = sort
        sortSubject.onNext(sort)
        // The sort is already saved and emitted, but the reload is skipped; the prompt is shown
        // instead of requesting a distance-sorted list from 0,0.
        if (sort == GeotourService.Sort.DISTANCE && !locationMonitor.hasLastLocation()) {
            view?.showLocationPrompt()
        } else {
            reset()
        }
    }

    override fun onSortHeaderClicked() {
        view?.showSortOptions(userSharedPrefs.geotourSort)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
