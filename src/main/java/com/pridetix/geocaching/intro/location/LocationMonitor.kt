package com.pridetix.geocaching.intro.location

import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import app.permissions.hasLocationPermissions
import app.state.CacheDownloader
import pl.charmas.android.reactivelocation.ReactiveLocationProvider
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.model.Navigator
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.toLatLng
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitFirstOrNull
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionSuspendedException
import rx.Observable
import java.util.concurrent.TimeUnit

/**
 * The companion-level location cache is shared by every instance; each request's pipeline also
 * updates it.
 */
open class LocationMonitor(
        private val context: Context
) {
    companion object {
        /**
         * Access to most recently reported location.
         */
        private var lastLocation: Location? = null

        /**
         * High accuracy request with a one second interval and a one meter minimum distance.
         */
        private val standardRequest = LocationRequest.Builder(1000)
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setMinUpdateDistanceMeters(1f)
            .build()

        /**
         * 250 ms interval with no minimum interval, batching delay or distance, so every fix is
         * delivered as soon as it arrives.
         */
        private val fastRequest = LocationRequest.Builder(250)
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setMinUpdateIntervalMillis(0)
            .setMaxUpdateDelayMillis(0)
            .setMinUpdateDistanceMeters(0f)
            .build()

        /**
         * Retry handler for the location request: each error either delays a retry
         * or is passed on, see [RetryOnErrorPolicy].
         */
        private fun retryOnFailure(errors: Observable<out Throwable>) =
                errors.flatMap { RetryOnErrorPolicy.retryOrFail(it) }

        /**
         * If location request errors out, return the last known location if it's available
         * otherwise it returns an empty observable and stops listening for location updates.
         */
        private fun lastKnownFallback(): Observable<Location> =
                lastLocation?.let { Observable.just(it) } ?: Observable.empty()

        /**
         * Fallback for the fast request: the last recorded location, or an empty observable.
         */
        private fun lastKnownObservable(): Observable<Location> =
                lastLocation?.let { Observable.just(it) } ?: Observable.empty()

        /**
         * Drops null locations before they reach subscribers of locationObservable.
         */
        private fun isNotNull(it: Location?): Boolean = it != null

        fun getStandardRequest(): LocationRequest {
            return Companion.standardRequest
        }

        class DestinationListener(
                private val navigator: Navigator,
                private val context: Context
        ) : ArrivalListener {
            override fun onArrival(destination: LatLng) {
                val code = navigator.geocache?.code
                // True only when the navigator has a geocache and its code equals
                // CacheDownloader.cacheName; a null code gives false.
                updateDestinationState(context, code != null && code == CacheDownloader.cacheName)
            }
        }

        fun createListener(context: Context, navigator: Navigator): ArrivalListener = DestinationListener(navigator, context)

        fun updateDestinationState(context : Context, isCurrentCache : Boolean) {
        }
    }

    private object RetryOnErrorPolicy {
        fun retryOrFail(error: Throwable): Observable<out Long> {
            // Only SecurityException and GoogleAPIConnectionSuspendedException are retried, after
            // 5 seconds; every other error ends the retry and goes to the last-location fallback.
            return if (error !is SecurityException && error !is GoogleAPIConnectionSuspendedException) {
                CrashLogger.debug("LocationMonitor", "Encountered unrecoverable error: $error, returning error.")
                Observable.error(error)
            } else {
                CrashLogger.debug("LocationMonitor", "Encountered retry-able error: $error, retrying in 5 seconds.")
                Observable.timer(5, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * Location updates from the standard request, shared as an observable and as a flow.
     */
    val locationObservable: Observable<Location>
    val locationFlow: Flow<Location>
    private var listener: ArrivalListener? = null
    var destination: LatLng? = null


    init {
        // Order matters: doOnNext records the fix and checks arrival, doOnError logs each failure
        // before the retry decision, and the fallback applies only after retries give up.
        // take(1).repeat() ends each upstream subscription after one location and subscribes
        // again.
        locationObservable = ReactiveLocationProvider(context.applicationContext).getUpdatedLocation(standardRequest)
                        .doOnNext(::checkArrival)
                        .doOnError(::logLocationError)
                        .take(1)
                        .repeat()
                        .retryWhen(::retryOnFailure)
                        .onErrorResumeNext(Observable.defer(::lastKnownFallback))
                        .filter(::isNotNull)


        // RxJava 1 source bridged to RxJava 2 so the kotlinx rx2 adapters can use it.
        val locationPublisher =
                RxJavaInterop.toV2Observable(locationObservable)

        // Cold flow: each collector starts its own subscription to the location request.
        locationFlow = locationPublisher.asFlow()
    }

    /**
     * Most recently reported location, shared by all instances.
     */
    val lastLocation: Location?
        get() = Companion.lastLocation


    fun hasLocationPermission(): Boolean {
        return context.hasLocationPermissions()
    }

    fun hasLastLocation(): Boolean {
        return lastLocation != null
    }


    /**
     * Reference check, so an old listener removing itself does not clear a newer one.
     */
    fun removeArrivalListener(listener: ArrivalListener) {
        if (this.listener === listener) {
            this.listener = null
        }
    }

    /**
     * Checks distance to destination if a set destination exists (set in method above) and
     * invokes notification method within the listener.
     */
    private fun checkArrival(location: Location?) {
        // A null location keeps the previous value.
        Companion.lastLocation = location ?: Companion.lastLocation

        destination?.let { destination ->
            if (location != null) {
                val distance = SphericalUtil.computeDistanceBetween(location.toLatLng(), destination)
                // Distance is in meters; under 15 m counts as arrival, reported once per
                // destination set.
                if (distance < 15) {
                    listener?.onArrival(destination)
                    this.destination = null // Notify only once
                }
            }
        }
    }

    private fun logLocationError(error: Throwable) {
        CrashLogger.recordException(error)
        if (error is GoogleAPIConnectionException) {
            CrashLogger.debug("LocationMonitor",
                    "GoogleApiConnectionException error. Code: ${error.connectionResult.errorCode}")
        } else if (error is GoogleAPIConnectionSuspendedException) {
            CrashLogger.debug("LocationMonitor",
                    "GoogleApiConnectionException error. Code: ${error.cause}")
        }
    }

    /**
     * Null is ignored; the value is shared with all instances.
     */
    fun setLastLocation(location: Location?) {
        location?.let { Companion.lastLocation = it }
    }

    fun setArrivalListener(listener: ArrivalListener) {
        this.listener = listener
    }

    /**
     * Called externally to subscribe to a location at a custom faster rate. When calling,
     * be sure to call [AutoCloseable.close] on the result to avoid leaking services.
     */
    fun subscribeLocations(onNext: (Location) -> Unit, onError: (Throwable) -> Unit): AutoCloseable {
        // No retry here: any provider error is replaced by the last known location, or by
        // completion if there is none.
        val liveTrack = RxJavaInterop.toV2Observable(
                ReactiveLocationProvider(context.applicationContext)
                        .getUpdatedLocation(fastRequest)
                        .onErrorResumeNext(Observable.defer(::lastKnownObservable))
        )
                .subscribe(
                        {
                            // A null location keeps the last known one and is passed on to the listener as is.
                            Companion.lastLocation = it ?: Companion.lastLocation
                            onNext(it)
                        },
                        { onError(it) }
                )
        // Closing disposes the RxJava 2 subscription, which also unsubscribes the request.
        return SubscriptionHandle(liveTrack)
    }

    /**
     * 10 s timeout gives Timeout, no location gives NotFound, and any other exception gives
     * CauseFailure.
     */
    suspend fun getLocationObservableAsResult(): ApiResult<Location, NetworkFailure> {
        return try {
            // timeout after 10 seconds
            withTimeout(10000) {
                RxJavaInterop.toV2Observable(locationObservable).awaitFirstOrNull()
            }.let { value: Location? ->
                if (value != null) ApiResult.Success(value)
                else ApiResult.Failure(NetworkFailure.NotFound)
            }
        } catch (e: Throwable) {
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            e.printStackTrace()
            CrashLogger.debug("WrapNullableResult",
                    "Error thrown when wrapping function in ApiResult: ${e}")
            if (e is TimeoutCancellationException) {
                ApiResult.Failure(NetworkFailure.Timeout)
            } else {
                ApiResult.Failure(NetworkFailure.CauseFailure(e))
            }
        }
    }

    interface ArrivalListener {
        fun onArrival(destination: LatLng)
    }

    /**
     * Disposes the subscription made in [subscribeLocations].
     */
    class SubscriptionHandle(
            private val subscription: Disposable
    ) : AutoCloseable {
        override fun close() {
            subscription.dispose()
        }
    }


}
