package com.pridetix.geocaching.intro.presenters

import scheduling.DatabaseScheduler
import mvp.GeotourDirectoryBase
import mvp.GeotourDirectoryView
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
import rx.subjects.BehaviorSubject
import subscribers.ResponseSubscriber
import mainthread.MainScheduler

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
     * Seeded with the last known location so subscribers get a position at once. With no fix yet,
     * nothing is emitted until the location observable delivers one.
     */
    private val latLngSubject: BehaviorSubject<LatLng> = locationMonitor.lastLocation?.let {
        BehaviorSubject.create<LatLng>(it.toLatLng())
    } ?: BehaviorSubject.create<LatLng>()

    override val geotours: Observable<List<Geotour>> = geotoursSubject
    override val total: Observable<Int> = totalSubject
    override val latLng = latLngSubject as Observable<LatLng>
    override val loadingState: Observable<LoadingState> = loadingStateSubject
    override val emptyState: Observable<Boolean> = emptyStateSubject
    override val sort: Observable<GeotourService.Sort> = sortSubject

    /**
     * Counts pages received so far. The request skips pageIndex * PAGE_SIZE items, so after two
     * pages skip is 40.
     */
    private var pageIndex = 0
    private var userLatLng: LatLng? = null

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

        addViewSubscription(geotours
            .map {
                it.isEmpty() && !networkMonitor.isConnected
            }
            .subscribe(emptyStateSubject)
        )
    }

    private fun reset() {
        // The list is emptied and pageIndex zeroed before fetching, so the append in onNext starts
        // from a fresh list.
        loadingStateSubject.onNext(LoadingState.IDLE)
        geotoursSubject.onNext(emptyList())
        totalSubject.onNext(0)
        sortSubject.onNext(userSharedPrefs.geotourSort)
        pageIndex = 0
        userLatLng = locationMonitor.lastLocation?.toLatLng()
        fetchGeotours()
    }

    private fun fetchGeotours() {
        loadingStateSubject.onNext(LoadingState.LOADING)
        addViewSubscription(api.geotours(
            sort = userSharedPrefs.geotourSort,
            latitude = userLatLng?.latitude ?: 0.0,
            longitude = userLatLng?.longitude ?: 0.0,
            skip = pageIndex * PAGE_SIZE,
            take = PAGE_SIZE
        )
            .subscribeOn(DatabaseScheduler.scheduler())
            .observeOn(MainScheduler.scheduler())
            .subscribe(object : ResponseSubscriber<PagedResponse<Geotour>>() {
                override fun onNext(response: PagedResponse<Geotour>) {
                    // Advanced only on success, so onRetry after an error asks for the same page
                    // again.
                    pageIndex++
                    view?.hideLoading()
                    loadingStateSubject.onNext(
                        if (response.data.size < PAGE_SIZE) LoadingState.COMPLETE
                        else LoadingState.IDLE)
                    totalSubject.onNext(response.total)
                    // Appends to the current value, which reset() always sets to a list before any
                    // fetch.
                    geotoursSubject.onNext(geotoursSubject.value.plus(response.data))
                }

                override fun onError(e: Throwable?) {
                    view?.hideLoading()
                    loadingStateSubject.onNext(LoadingState.ERROR)
                }
            }))
    }

    override fun onGeotourClicked(geotour: Geotour) {
        view?.navigateToGeotour(geotour)
    }

    override fun onScrolled(currentPosition: Int) {
        //Near the end of the list, load more
        if (loadingStateSubject.value == LoadingState.IDLE &&
            currentPosition > geotoursSubject.value.size - 10) {
            fetchGeotours()
        }
    }

    override fun onRefresh() {
        if (networkMonitor.isConnected) {
            reset()
        } else {
            view?.hideLoading()
            view?.showError()
        }
    }

    override fun onRetry() {
        fetchGeotours()
    }

    override fun onSortChanged(sort: GeotourService.Sort) {
        userSharedPrefs.geotourSort = sort
        sortSubject.onNext(sort)
        // The sort is saved and emitted even when location is missing, but the list is then not
        // reloaded.
        if (sort == GeotourService.Sort.DISTANCE && !locationMonitor.hasLastLocation()) {
            view?.showLocationRequired()
        } else {
            reset()
        }
    }

    override fun onSortClicked() {
        view?.showSortDialog(userSharedPrefs.geotourSort)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
