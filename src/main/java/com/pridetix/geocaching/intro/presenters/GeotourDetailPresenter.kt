/*
 * Drives the geotour detail screen. On attach it may show a one-time education view, shows the
 * tour name, then loads the geotour off the main thread and passes it or an error flag to the
 * view. openMap pages through all caches of the tour and stores them as the mapped list. It folds
 * their posted coordinates into one LatLngBounds and asks the view to show the map. Both chains
 * are registered through addDetachSubscription, and onRetry simply reruns the load.
 */
package com.pridetix.geocaching.intro.presenters

import android.content.Intent
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.geotours.GeotourInfoPresenter
import com.pridetix.geocaching.intro.geotours.GeotourInfoView
import com.welviro.api.geotours.GeotourService
import com.welviro.api.geotours.type.Geotour
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.GeocacheListItem
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.util.GeocacheConverter
import app.database.GeocacheDatabaseHelper
import app.database.OnboardingFlagsStore
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber as BaseSubscriber
import rx.android.schedulers.AndroidSchedulers

class GeotourDetailPresenter(private val service: GeotourService,
                             private val user: CurrentUser,
                             private val onboardingFlags: OnboardingFlagsStore,
                             private val code:String,
                             private val title:String,
                             private val source:String,
                             private val dbHelper:GeocacheDatabaseHelper,
                             private val tag:String?) : GeotourInfoPresenter() {

    /**
     * The error view is cleared and loading is shown on subscribe. Loading is turned off on
     * terminate, which covers success and failure alike. Each call adds another subscription.
     */
    private fun loadGeotour() {
        val geoTourSub = service.geotour(code)
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.showLoading(true)
                    view?.showError(false)
                }.doOnTerminate {
                    view?.showLoading(false)
                }.subscribe(object : BaseSubscriber<Geotour>(){
                    override fun onNext(geotour: Geotour) {
                        view?.showGeotour(geotour)
                    }
                    override fun onError(e: Throwable) {
                        view?.showError(true)
                    }
                })
        addDetachSubscription(geoTourSub)
    }

    /**
     * The mapped and floating lists are both flagged as not downloaded first. The fetched caches
     * are then written under the mapped list info only.
     */
    private fun saveListInfo(list: List<GeocacheListItem>) {
        val mappedListInfo = ListInfo.LIST_INFO_MAPPED_LIST
        dbHelper.markListNotDownloaded(mappedListInfo.referenceCode)
        dbHelper.markListNotDownloaded(ListInfo.LIST_INFO_MAP_FLOATING.referenceCode)
        dbHelper.saveListWithGeocaches(list, mappedListInfo)
    }

    /**
     * The offset is page times the page size, so page 2 asks for 250 caches starting at 500. The
     * null and 0.0 arguments are fixed for every page.
     */
    private fun fetchCachesPage(page: Int) =
            service.geotourCaches(code, null, 0.0, 0.0,
                    GEOCACHES_PER_PAGE, page * GEOCACHES_PER_PAGE)

    override fun attachView(view: GeotourInfoView) {
        super.attachView(view)
        if (!onboardingFlags.isGeotourSeen) {//if haven't scene geotour, set true, and tell view to update you user state
            onboardingFlags.setGeotourSeen(true)
            // The flag is set before the view is told, so later attaches skip this automatic
            // education. showInfo still reaches it with false.
            view.showEducation(user, true)
        }
        view.showGeotourName(code,title)
        loadGeotour()
    }

    /**
     * This is the on-demand path to the same education view, with false where the first-attach
     * path passes true.
     */
    override fun showInfo() {
        view?.showEducation(user,false)
    }

    /**
     * The same page size feeds both the paging helper and the offsets in fetchCachesPage, so they
     * stay consistent.
     */
    private val GEOCACHES_PER_PAGE = 250
    private val LIST_ID = 1000

    /**
     * Pages are fetched on the database scheduler and each emitted page is saved there. The items
     * are then flattened and all included in one LatLngBounds.Builder, which is built into a
     * single value. If no cache is included, build() throws, and the failure reaches onError.
     */
    override fun openMap(activity: Activity, viewIntent: Intent) {
        addDetachSubscription(GeocacheConverter.fetchAllPagesWithContext(activity, LIST_ID ,GEOCACHES_PER_PAGE, { fetchCachesPage(it) })
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { activity.showProgressDialog(R.string.wait) }
                .observeOn(DatabaseScheduler.get())
                .doOnNext { saveListInfo(it) }
                .flatMapIterable({ t -> t })
                .collect({ LatLngBounds.Builder() }, { builder, f ->
                    builder.include(LatLng(f.postedCoordinates.latitude, f.postedCoordinates.longitude)) })
                .map { it.build() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<LatLngBounds>() {
                    // collect emits once, so the dialog is hidden and the map shown a single time.
                    override fun onNext(bounds: LatLngBounds) {
                        activity.hideDialog()
                        view?.showMap(bounds,code,title)
                    }
                    // The dialog is hidden on failure too, but the view is not told of the error.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        activity.hideDialog()
                        e?.printStackTrace()
                    }

                }))
    }

    override fun onRetry() {
        loadGeotour()
    }

}
