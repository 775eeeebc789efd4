/*
 * Loads one geocache by its reference code off the main thread when a view attaches. It then logs
 * an analytics event and shows the geocache's attributes, or the empty state when it has none. A
 * null result from the database is dropped by the filter, so the subscriber never sees it and its
 * non-null assertion holds. The subscription is handed to addDetachSubscription.
 */
package ui.presenter

import app.achievement.GeocacheListPresenter
import app.achievement.GeocacheListView
import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GeocacheLoadPresenter(private val referenceCode: String,
                            private val geocacheDb: GeocacheDatabaseHelper,
                            private val analyticsRepo: AnalyticsRepo) : GeocacheListPresenter() {

    override fun attachView(view: GeocacheListView) {
        super.attachView(view)

        // fromCallable defers the database query until subscription, so the query runs on the io
        // scheduler.
        val subscription = Observable.fromCallable { loadGeocache() }
                .filter { isGeocacheLoaded(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onGeocacheLoaded(view, it!!) }

        addDetachSubscription(subscription)
    }

    private fun loadGeocache(): LegacyGeocache? {
        return geocacheDb.getGeocacheWithDetails(referenceCode)
    }

    private fun onGeocacheLoaded(view: GeocacheListView, geocache: LegacyGeocache) {
        analyticsRepo.logCacheDismissed(geocache)

        if(geocache.attributes.isEmpty())
            view.showNoGeocaches()

        else
            view.showGeocaches(geocache.attributes)
    }

    private fun isGeocacheLoaded(geocache: LegacyGeocache?): Boolean {
        return geocache != null
    }
}
