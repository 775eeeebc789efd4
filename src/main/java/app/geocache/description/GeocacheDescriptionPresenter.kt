/*
 * Loads one geocache by code and turns the outcome into DescriptionState values for an attached
 * view. Attaching a view or a RetryEvent starts a refresh on DatabaseScheduler, and its results
 * are delivered on the Android main thread. A fetched geocache is logged to analytics and then
 * shown as loaded or empty. Any error ends in an error or offline state chosen by the current
 * connection. Each refresh subscription is handed to addDetachSubscription.
 */
package app.geocache.description

import app.geocache.description.DescriptionEvent.RetryEvent
import app.geocache.description.DescriptionState.DescriptionEmpty
import app.geocache.description.DescriptionState.DescriptionError
import app.geocache.description.DescriptionState.DescriptionLoaded
import app.geocache.description.DescriptionState.DescriptionLoading
import app.geocache.description.DescriptionState.DescriptionOfflineError
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.NetworkMonitor
import rx.android.schedulers.AndroidSchedulers
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber as BaseSubscriber

class GeocacheDescriptionPresenter(
    private val geocacheFetcher: GeocacheFetcher,
    private val networkMonitor: NetworkMonitor,
    val analyticsRepo: AnalyticsRepo,
    private val geocacheCode: String
) : GeocachePresenter() {

    private fun loadGeocache() {
        // Every call starts a new refresh, and nothing in this method cancels an earlier one.
        val loadingSubscription = geocacheFetcher.refresh(geocacheCode)
            .subscribeOn(DatabaseScheduler.get())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<LegacyGeocache>() {
                // In RxJava 1, onStart runs on the thread that calls subscribe, before the work
                // moves to DatabaseScheduler, so the loading state is shown at once.
                override fun onStart() {
                    view?.render(DescriptionLoading)
                }

                override fun onNext(geocache: LegacyGeocache) {
                    analyticsRepo.logCacheSaved(geocache)
                    showDescription(geocache)
                }

                override fun onError(e: Throwable?) {
                    // A missing connection is not passed on; the view shows the offline state instead.
                    if (e?.message != NetworkFailure.NoConnection.toThrowableWrapper().message) {
                        super.onError(e)
                    }
                    // This runs for every error, so the state shown depends on connectivity at
                    // this moment, not on the kind of error.
                    showNetworkState()
                }
            })
        addDetachSubscription(loadingSubscription)
    }

    private fun onLoadRequested() {
        loadGeocache()
    }

    override fun update(event: DescriptionEvent) {
        when (event) {
            is RetryEvent -> onLoadRequested()
        }
    }

    fun showNetworkState() {
        if (networkMonitor.isConnected) {
            view?.render(DescriptionError)
        } else {
            view?.render(DescriptionOfflineError)
        }
    }

    fun showDescription(geocache: LegacyGeocache) {
        val shortDescription = geocache.shortDescription.orEmpty()
        val longDescription = geocache.longDescription.orEmpty()

        // Null texts became empty above, so both null or whitespace-only renders DescriptionEmpty.
        // If either text has content, both are passed on unchanged.
        if (shortDescription.isBlank() && longDescription.isBlank()) {
            view?.render(DescriptionEmpty)
        } else {
            view?.render(DescriptionLoaded(shortDescription, longDescription))
        }
    }

    override fun attachView(view: GeocacheView) {
        super.attachView(view)
        loadGeocache()
    }
}
