/*
 * Drives a geotour detail screen. Attaching shows the onboarding once, puts the known code and
 * title on the view, then loads the full geotour from GeotourService on an IO thread, setting
 * loading and error state around the request. The map button pages the tour's caches through
 * CacheUtils, saves them via DbHelper and folds their posted coordinates into one LatLngBounds,
 * which BoundsSubscriber hands to the view. Each stream is passed to addSubscription, and view
 * calls use view?., so nothing is drawn while view is null.
 */
package com.pridetix.geocaching.intro.presenters

import android.content.Intent
import observers.ResponseObserver
import com.welviro.api.geotours.GeotourService
import com.welviro.api.geotours.type.Geotour
import com.welviro.api.list.type.ListInfo
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.model.ProfileDateFormat
import com.pridetix.geocaching.intro.util.CacheUtils
import mvp.BasePresenter
import mvp.GeotourView
import androidschedulers.AndroidSchedulers
import storage.DbHelper
import storage.OnboardingFlags
import schedulers.Schedulers

class GeotourInfoPresenter(private val service: GeotourService,
                           private val user: ProfileDateFormat,
                           private val onboardingFlags: OnboardingFlags,
                           private val geotourCode: String,
                           private val geotourTitle: String,
                           private val source: String,
                           private val dbHelper: DbHelper,
                           private val referrer: String?) : BasePresenter<GeotourView>() {

    override fun attachView(view: GeotourView) {
        super.attachView(view)
        // show the onboarding only once
        if (!onboardingFlags.isOnboardingShown()) {
            onboardingFlags.setOnboardingShown(true)
            view.setUserOnboarding(user, true)
        }

        // Code and title come from the constructor, so they appear before the network response
        // arrives.
        view.showGeotourInfo(geotourCode, geotourTitle)
        loadGeotour()
    }

    /**
     * Clears the onboarding display when the screen stops; the shown flag stays set.
     */
    override fun onStop() {
        view?.setUserOnboarding(user, false)
    }

    /**
     * doOnSubscribe and doOnTerminate bracket the request, so the loading state is cleared on both
     * success and error.
     */
    private fun loadGeotour() = addSubscription(
        service.geotour(geotourCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading() }
            .doOnTerminate { hideLoading() }
            .subscribe(object : ResponseObserver<Geotour>() {
                override fun onNext(args: Geotour) {
                    view?.showGeotour(args)
                }

                override fun onError(e: Throwable) {
                    view?.setError(true)
                }
            })
    )

    private fun showLoading() {
        view?.setLoading(true)
        // Resetting the error flag lets a reload after a failure hide the earlier error.
        view?.setError(false)
    }

    private fun hideLoading() {
        view?.setLoading(false)
    }

    /**
     * Requests one page of 250 caches; the fifth argument is page * 250, so page 2 gives 500.
     */
    private fun fetchCachesPage(page: Int)
            = service.geotourCaches(geotourCode, null, 0.0, 0.0, 250, page * 250)

    override fun onResume() {
        loadGeotour()
    }


    override fun onMapButtonClick(activity: Activity, viewIntent: Intent) {
        // The second observeOn moves the database writes off the main thread. collect emits only
        // once the page stream completes, and if no caches arrive, LatLngBounds.Builder.build
        // throws, which reaches BoundsSubscriber.onError.
        addSubscription(CacheUtils.fetchPagesWithContext(activity, 1000, 250, ::fetchCachesPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { activity.showWaitDialog(R.string.wait) }
            .observeOn(Schedulers.io())
            .doOnNext { fetched ->
                val refMapper = ListInfo.LIST_INFO_MAPPED_LIST
                dbHelper.setActiveListCode(refMapper.referenceCode)
                dbHelper.setActiveListCode(ListInfo.LIST_INFO_MAP_FLOATING.referenceCode)
                dbHelper.saveCachesToList(fetched, refMapper)
            }
            .flatMapIterable { it }
            .collect({ LatLngBounds.Builder() }) { builder, item ->
                builder.include(LatLng(item.postedCoordinates.latitude, item.postedCoordinates.longitude))
            }
            .map(LatLngBounds.Builder::build)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BoundsSubscriber(activity, this)))

    }

    /**
     * Nested rather than inner, so it takes the presenter explicitly; both paths hide the wait
     * dialog opened in onMapButtonClick.
     */
    class BoundsSubscriber(private val activity: Activity,
                           private val presenter: GeotourInfoPresenter) : ResponseObserver<LatLngBounds>() {
        override fun onNext(args: LatLngBounds) {
            activity.hideWaitDialog()
            presenter.view?.showBounds(args, presenter.geotourCode, presenter.geotourTitle)
        }

        override fun onError(e: Throwable?) {
            activity.hideWaitDialog()
            super.onError(e)
            e?.printStackTrace()
        }
    }

}
