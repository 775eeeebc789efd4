/*
 * Keeps the geocache sets drawn on a map in step with lists in the local database and publishes
 * them through Rx subjects. refresh() watches either the map-search list or the mapped list,
 * filters the rows into stubs and pushes them to mapSearchSubject, while a second watch feeds the
 * floating list into floatingSubject. The two getCameraForList methods save a fetched list as the
 * mapped list, turn map search off, call refresh() and turn the list's extent into a camera
 * position. An event-bus handler swaps an updated geocache's stub into whichever set holds it, and
 * reset() or refresh() clear every subscription held so far.
 */
package com.pridetix.geocaching.intro.model

import android.content.Context
import android.content.Intent
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.GeocacheListItem
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.types.CircleBounds
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.Util
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

class GeocacheCollectionProvider(
    private val searcher: GeocacheSearcher,
    private val dbHelper: GeocacheDatabaseHelper,
    private val user: UserProfile,
    private val context: Context,
    bus: com.squareup.otto.Bus
) {
    /**
     * getCameraForListWithIntent checks for this type in its error handler and shows the offline
     * message instead of the generic error.
     */
    class NoConnectionException : RuntimeException()

    /**
     * Upper limit on camera zoom: a computed zoom is used only when it is lower than this.
     */
    private val zoomLevel = 14.0
    private val mapSearchSubject = BehaviorSubject.create<Set<GeocacheStub>>()
    private val floatingSubject = BehaviorSubject.create<Set<GeocacheStub>>()
    /**
     * Starts as null and is set back to null by refresh() in map-search mode, so subscribers can
     * tell when no named list is on the map.
     */
    private val collectionDataSubject = BehaviorSubject.create<Pair<String, Intent>>(null as Pair<String, Intent>?)

    /**
     * Drops all database watches and pending update lookups, then empties both sets; nothing is
     * watched again until refresh() runs.
     */
    fun reset() {
        mapSearchEnabled = true
        subscriptions.clear()
        latLngSubject.onNext(null)
        // The empty sets are mutable because onGeocacheUpdatedEvent casts the held value to
        // MutableSet and edits it in place.
        mapSearchSubject.onNext(mutableSetOf())
        floatingSubject.onNext(mutableSetOf())
    }


    /**
     * Last point chosen on the map, null until the first selection; refresh() replays it.
     */
    private val latLngSubject = BehaviorSubject.create<LatLng>(null as LatLng?)

    fun getMapSearchSubject(): BehaviorSubject<Set<GeocacheStub>> = mapSearchSubject

    fun getFloatingSubject(): BehaviorSubject<Set<GeocacheStub>> = floatingSubject

    private var mapSearchEnabled = true

    /**
     * Set on each map-search emission of refresh(); null when map search is off or the searcher
     * has no center.
     */
    private var bounds: CircleBounds? = null

    fun isMapSearchEnabled(): Boolean {
        return mapSearchEnabled
    }

    private val subscriptions = CompositeSubscription()

    /**
     * The point is always recorded, even with map search off, so a later refresh() in map-search
     * mode can search around it.
     */
    fun onLatLngSelected(point: LatLng) {
        if (mapSearchEnabled) {
            searcher.searchIfNeeded(point)
        }
        latLngSubject.onNext(point)
    }

    /**
     * Clearing first means repeated calls never stack database watches; the mode flag chooses
     * which list feeds mapSearchSubject.
     */
    fun refresh() {
        subscriptions.clear()

        if (mapSearchEnabled) {
            latLngSubject.value?.let {
                onLatLngSelected(it)
            }

            collectionDataSubject.onNext(null)
        }

        subscriptions.add(
            dbHelper
                .observeGeocachesForList(
                    if (mapSearchEnabled)
                        ListInfo.LIST_INFO_MAP_SEARCH.referenceCode
                    else
                        ListInfo.LIST_INFO_MAPPED_LIST.referenceCode,
                    true, false
                )
                .doOnNext { geocaches: List<LegacyGeocache> ->
                    // Circle around the search center, sized by the farthest loaded geocache
                    bounds = if (isMapSearchEnabled() && searcher.center() != null) {

                        // Largest distance in meters from the search center to any loaded
                        // geocache. For a farthest cache at 1000 m the radius becomes 800 m; with
                        // no geocaches it stays 0.
                        var SIGH = 0.0
                        for (geocache in geocaches) {
                            SIGH =
                                Math.max(
                                    SIGH, SphericalUtil.computeDistanceBetween(
                                        searcher.center(),
                                        geocache.getLatLng()
                                    )
                                )
                        }
                        CircleBounds(searcher.center()!!, SIGH * 0.8)
                    } else {
                        null
                    }
                }
                .flatMap { geocaches ->
                    Observable.from(geocaches)
                        .map { geocache -> GeocacheStub(geocache) }
                        .filter { stub -> stub.published && !stub.archived && (user.isPremiumMember() || !stub.premium) }
                        .toList()
                }
                .map { list -> HashSet(list) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : SimpleSubscriber<Set<GeocacheStub>>() {
                        // Each emission replaces the whole set, so subscribers receive a complete
                        // snapshot rather than a change.
                        override fun onNext(geocaches: Set<GeocacheStub>) {
                            mapSearchSubject.onNext(geocaches)
                        }
                    }
                )

        )

        // The floating list is neither filtered by publish, archive or premium state nor used for
        // bounds.
        subscriptions.add(
            dbHelper
                .observeGeocachesForList(
                    ListInfo.LIST_INFO_MAP_FLOATING.referenceCode,
                    false, false
                )
                .flatMap { geocaches: List<LegacyGeocache> ->
                    Observable.from(geocaches)
                        .map { geocache -> GeocacheStub(geocache) }
                        .toList()
                }
                .map { list -> HashSet(list) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : SimpleSubscriber<Set<GeocacheStub>>() {
                        override fun onNext(geocaches: Set<GeocacheStub>) {
                            floatingSubject.onNext(geocaches)
                        }
                    }
                )

        )
    }

    /**
     * Only flips the flag; nothing changes until refresh() or onLatLngSelected() reads it.
     */
    fun setMapSearchEnabled(mapSearchEnabled: Boolean) {
        this.mapSearchEnabled = mapSearchEnabled
    }



    /**
     * Reached only because init registers this instance on the bus.
     */
    @com.squareup.otto.Subscribe
    fun onGeocacheUpdatedEvent(event: LogGeocacheActivity.GeocacheUpdatedEvent) {
        // The lookup runs on the io scheduler; a null result is filtered out, so unknown reference
        // codes change nothing.
        subscriptions.add(
            Observable.fromCallable { dbHelper.getGeocache(event.referenceCode) }
                .subscribeOn(Schedulers.io())
                .filter { Companion.refIsNotNull(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { geocache ->
                    val stub = GeocacheStub(geocache)

                    // Replace the stale stub with the updated one
                    mapSearchSubject.apply {
                        // contains() and remove() depend on GeocacheStub equality. Removing before
                        // adding is needed because a set does not replace an equal element already
                        // present, so add alone would keep the stale stub. onNext then re-emits
                        // the same set instance.
                        if (value != null && value!!.contains(stub)) {
                            (value as MutableSet<GeocacheStub>).remove(stub)
                            (value as MutableSet<GeocacheStub>).add(stub)
                            onNext(value)
                        }
                    }

                    floatingSubject.apply {
                        if (value != null && value!!.contains(stub)) {
                            (value as MutableSet<GeocacheStub>).remove(stub)
                            (value as MutableSet<GeocacheStub>).add(stub)
                            onNext(value)
                        }
                    }

                }
        )
    }

    /**
     * As a BehaviorSubject, new subscribers get the latest name and intent at once, which may be
     * null.
     */
    val collectionData: Observable<Pair<String, Intent>> = collectionDataSubject

    /**
     * Placed after all subject and subscription initializers, so an event can only arrive once
     * they exist.
     */
    init {
        bus.register(this)
    }

    /**
     * Cold until subscribed, and no scheduler is set, so the database writes run on whatever
     * thread the source emits on. All points of every emitted list are gathered into one bounds
     * builder before the camera is built; if no points were included, build() throws.
     */
    fun getCameraForList(
        list: ListInfo,
        observable: Observable<List<GeocacheListItem>>
    ) = observable
        .doOnNext {
            collectionDataSubject.onNext(
                Pair(
                    list.name,
                    GeocacheListDetailsActivity.createListIntent(context, list)
                )
            )
        }
        .doOnNext {
            // Clearing before saving leaves only this list's geocaches in the mapped list and
            // removes any floating geocaches.
            dbHelper.clearGeocacheList(ListInfo.LIST_INFO_MAPPED_LIST.referenceCode)
            dbHelper.clearGeocacheList(ListInfo.LIST_INFO_MAP_FLOATING.referenceCode)
            dbHelper.saveListWithGeocaches(
                it,
                ListInfo.LIST_INFO_MAPPED_LIST
            )
        }
        .flatMapIterable { it }
        .collect(
            { LatLngBounds.Builder() },
            { builder, geocache ->
                builder.include(
                    LatLng(
                        geocache.postedCoordinates.latitude,
                        geocache.postedCoordinates.longitude
                    )
                )
            }
        )
        .map { it.build() }
        .doOnNext {
            // Map search is turned off before refresh() so refresh watches the mapped list and
            // leaves bounds null.
            setMapSearchEnabled(false)
            refresh()
        }
        .map {
            // The camera centers on the bounds; a computed zoom of 16 becomes 14, while 11 stays
            // 11.
            CameraPosition
                .Builder()
                .target(it.center)
                .zoom(
                    Math.min(
                        zoomLevel, Util.computeZoomLevel(context, it).toDouble()

                    ).toFloat()
                )
                .build()
        }

    /**
     * Same pipeline as getCameraForList, but the database steps are moved to the io scheduler, a
     * progress dialog is shown on subscribe, and errors and completion reach the activity on the
     * main thread.
     */
    fun getCameraForListWithIntent(
        name: String,
        intent: Intent,
        observable: Observable<List<GeocacheListItem>>,
        activity: Activity?
    ) =
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { activity?.showProgressDialog(R.string.wait) }
            .observeOn(Schedulers.io())
            .doOnNext { collectionDataSubject.onNext(Pair(name, intent)) }
            .doOnNext {
                // Clearing before saving leaves only the new list in the mapped list and removes
                // any floating geocaches.
                dbHelper.clearGeocacheList(ListInfo.LIST_INFO_MAPPED_LIST.referenceCode)
                dbHelper.clearGeocacheList(ListInfo.LIST_INFO_MAP_FLOATING.referenceCode)
                dbHelper.saveListWithGeocaches(it, ListInfo.LIST_INFO_MAPPED_LIST)
            }
            .flatMapIterable { it }
            .collect({ LatLngBounds.Builder() }, { builder, geocache ->
                builder.include(LatLng(geocache.postedCoordinates.latitude, geocache.postedCoordinates.longitude))
            })
            .map { it.build() }
            .doOnNext {
                // Called on the io scheduler here; refresh() sets its own schedulers, so its
                // emissions still reach subscribers on the main thread.
                setMapSearchEnabled(false)
                refresh()
            }
            .map {
                CameraPosition
                    .Builder()
                    .target(it.center)
                    .zoom(
                        Math.min(
                            zoomLevel, Util.computeZoomLevel(context, it).toDouble()

                        ).toFloat()
                    )
                    .build()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // The progress dialog is dismissed first, then a message is chosen by the error
                // type.
                activity?.dismissDialog()
                when (it) {
                    is NoConnectionException -> activity?.showMessageDialog(null, activity.getString(R.string.cannot_map_offline))
                    else                     -> {
                        activity?.showMessageDialog(activity.getString(R.string.error_title), activity.getString(R.string.error_performing_action))
                    }
                }
            }
            .doOnCompleted { activity?.hideDialog() }


    companion object {
        /**
         * Used as the filter predicate in onGeocacheUpdatedEvent.
         */
        private fun refIsNotNull(it: LegacyGeocache?) = it != null
    }
}
