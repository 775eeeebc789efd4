/*
 * Presents a geotour's geocaches as a paged list kept in plain fields, telling the view to redraw
 * through onLoadingFinished. loadGeocaches requests PAGE_SIZE items starting at the current list
 * size and tags each request with requestGeneration, so answers that arrive after a refresh are
 * dropped. refresh bumps the generation, clears the list and starts over, while reload just asks
 * for the next offset. The sort lives in UserPrefs and is read on every request. Draft keys from
 * the database are mirrored into a set exposed as selectedKeys.
 */
package com.pridetix.geocaching.intro.presenters

import app.scheduling.DatabaseScheduler
import mvp.GeotourGeocachesBase
import mvp.GeotourGeocachesView
import app.database.OnboardingFlagsStore
import app.prefs.UserPrefs
import com.welviro.api.geotours.GeotourService
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.GeocacheSort
import com.welviro.api.type.PagedResponse
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.geotours.GeotourGeocachesMvp.LoadingState
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.util.toV1
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.android.schedulers.AndroidSchedulers
import kotlin.properties.Delegates

class GeotourGeocachesPresenter(
    private val geotourCode: String,
    private val service: GeotourService,
    private val locationMonitor: LocationMonitor,
    private val user: CurrentUser,
    private val onboardingFlags: OnboardingFlagsStore,
    private val userSharedPrefs: UserPrefs
) : GeotourGeocachesBase() {

    /**
     * Set from the latest response; refresh does not clear it.
     */
    private var geocacheTotal = 0
    private val geocacheList = ArrayList<GeocacheListItem>()
    /**
     * Pairs of draft geoRefCode and guid; a set, so duplicate pairs collapse into one.
     */
    private val uniqueKeys = HashSet<Pair<String, String>>()
    /**
     * Increased by refresh; responses carrying an older value are ignored.
     */
    private var requestGeneration = 0

    /**
     * The handler runs after every assignment, starting from the last known location, which may be
     * null.
     */
    override var latLng: LatLng? by Delegates.observable(locationMonitor.lastLocation?.toLatLng()) { _, old, new ->
        // The first fix reloads a list sorted by distance, which was requested from 0,0.
        if (old == null && new != null && sortingOption == SortingOption.DISTANCE) refresh() else view?.onLoadingFinished()
    }
        private set

    /**
     * Every assignment, even of the same value, notifies the view.
     */
    override var loadingState: LoadingState by Delegates.observable(LoadingState.IDLE) { _, _, _ ->
        view?.onLoadingFinished()
    }
        private set

    override fun attachView(view: GeotourGeocachesView) {
        super.attachView(view)
        // The offset is the current list size, so on a list that already has items this fetches
        // the following page.
        loadGeocaches()
    }

    override fun onViewDetached(view: GeotourGeocachesView) {
        super.onViewDetached(view)
        // Each location update goes through the latLng setter, so its refresh rule applies.
        addViewSubscription(locationMonitor.locationObservable
            .map { it.toLatLng() }
            .subscribe {
                latLng = it
            })

        val draftObservable = GeoDatabase.getInstance().draftDao.observeAllDrafts().toV1()
        addViewSubscription(draftObservable
            .map { it.map { draft -> Pair(draft.geoRefCode, draft.guid) } }
            .subscribeOn(DatabaseScheduler.get())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<List<Pair<String, String>>>() {
                override fun onNext(next: List<Pair<String, String>>) {
                    // Cleared before refilling so the set matches the latest emission and deleted
                    // drafts drop out.
                    uniqueKeys.clear()
                    uniqueKeys.addAll(next)

                    view?.onLoadingFinished()
                }
            }))
    }

    private fun loadGeocaches() {
        loadingState = LoadingState.LOADING
        // Captured now so the callbacks can tell whether a refresh happened meanwhile.
        val generation = requestGeneration
        addDetachSubscription(service.geotourCaches(geotourCode,
                GeocacheSort.values().first { it.toString() == sortingOption.toStandardSort.value },
                latLng?.latitude ?: 0.0,
                latLng?.longitude ?: 0.0,
                PAGE_SIZE,
                geocaches.size)
            .subscribeOn(DatabaseScheduler.get())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<PagedResponse<GeocacheListItem>>() {
                override fun onNext(response: PagedResponse<GeocacheListItem>) {
                    if (generation != requestGeneration) return
                    geocacheList.addAll(response.data)
                    geocacheTotal = response.total
                    // A full page of 50 leaves the state IDLE for more paging; 37 items means
                    // COMPLETE.
                    loadingState = if (response.data.size < PAGE_SIZE) LoadingState.COMPLETE else LoadingState.IDLE
                }

                override fun onError(e: Throwable) {
                    if (generation != requestGeneration) return
                    loadingState = LoadingState.ERROR
                }
            }))
    }

    fun navigateToGeocache(geocache: GeocacheListItem) {
        // Don't do anything if it's an archived cache
        if (geocache.state.isArchived) return

        // first throws if no CacheType has the item's type id.
        val type = CacheType.entries.first { it.id == geocache.type.id }
        view?.onCacheSelected(geocache.referenceCode, type, onboardingFlags)
    }

    fun maybeLoadMore(currentPosition: Int) {
        //Near the end of the list, load more
        if (loadingState == LoadingState.IDLE && (currentPosition > geocaches.size - 10)) {
            loadGeocaches()
        }
    }

    fun onEmptyAction() {
        if (user.isPremiumMember) {
            view?.showSortDialog()
        } else {
            view?.showPremiumUpsell()
        }
    }

    fun refresh() {
        // Bumped before clearing so a response still in flight from before is discarded rather
        // than appended to the empty list.
        requestGeneration++
        geocacheList.clear()
        view?.onLoadingFinished()
        loadGeocaches()
    }

    fun reload() {
        // Keeps the list and generation, so after an error it asks again at the current offset.
        loadGeocaches()
    }

    override val sortingOption: SortingOption
        get() = userSharedPrefs.geocacheSort.toStandardSort

    override val totalCount: Int
        get() = geocacheTotal

    override fun onGeocacheClicked(item: GeocacheListItem) = navigateToGeocache(item)

    override fun onScrolled(currentPosition: Int) = maybeLoadMore(currentPosition)

    /**
     * Retry here routes to the premium check, not to reload.
     */
    override fun onRetry() = onEmptyAction()

    override fun onSortingChanged(type: SortingOption) {
        userSharedPrefs.geocacheSort = type
        // The sort is saved before the check; if latLng is still null, the first location
        // assignment later refreshes through the latLng handler.
        if (type == SortingOption.DISTANCE && !locationMonitor.hasLastLocation()) {
            view?.promptLocation()
        } else {
            refresh()
        }
    }

    override fun onSwipeRefresh() = refresh()

    override fun onRefreshRequested() = reload()

    /**
     * Returns the live set, so later draft emissions show through without a new read.
     */
    override val selectedKeys: Set<Pair<String, String>>
        get() = uniqueKeys

    override val geocaches: List<GeocacheListItem>
        get() = geocacheList


    companion object {
        private const val PAGE_SIZE = 50
    }
}
