/*
 * Shows a compass screen that guides the user to one destination passed in the launching Intent.
 * onCreate reads the extras, inflates the binding and fills in the fixed target coordinates.
 * onStart subscribes the compass view and the UI updates to the location and orientation streams
 * and registers an arrival listener; onStop undoes all of it. createIntent is the matching
 * builder, so its extra keys and onCreate's reads must stay in step.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle

import javax.inject.Inject

import app.state.CacheDownloader
import app.ui.binding.CompassBinding
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.location.ProximityMonitor
import com.pridetix.geocaching.intro.location.createOrientationFlow
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.rx.SimpleSubscriber

import rx.Observable
import rx.subscriptions.CompositeSubscription

class CompassActivity : Activity() {

    /**
     * Holds only the subscriptions made in onStart. clear() in onStop unsubscribes them and leaves
     * the composite reusable for the next onStart.
     */
    private val startedSubscriptions = CompositeSubscription()

    lateinit var binding: CompassBinding

    @Inject lateinit var locationMonitor: LocationMonitor
    @Inject lateinit var proximityMonitor: ProximityMonitor

    private lateinit var destinationListener: LocationMonitor.ArrivalListener

    lateinit var destination: LatLng
    /**
     * Read by CompassDestinationListener to compare with the downloaded cache's name; it is null
     * when the intent had no code.
     */
    private var gcCode: String? = null
    /**
     * Built once in onCreate and subscribed anew on each onStart.
     */
    private lateinit var compassObservable: Observable<Float>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CompassBinding.inflate(layoutInflater)

        setContentView(binding.root)
        val component = AppComponentHolder.component
        // Injection fills locationMonitor and proximityMonitor, and it must run before onStart,
        // which uses them.
        component.inject(this)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.show()
        }
        // TARGET is required: a missing extra makes !! throw. createIntent always sets it.
        destination = intent.getParcelableExtra(TARGET)!!
        val title = intent.getStringExtra(TITLE)
        gcCode = intent.getStringExtra(GC_CODE)
        compassObservable = createOrientationFlow(this)

        binding.compass.setDestination(destination)
        val destCoords = ConversionUtils.formatCompassCoordinates(this, destination.latitude,
                destination.longitude)
        // Index 0 holds the latitude text and index 1 the longitude text, as used throughout this
        // class.
        binding.targetComponentLat.text = destCoords[0]
        binding.targetComponentLong.text = destCoords[1]
        // Until the first fix arrives, the current position shows formatted 0,0 coordinates.
        val blankCoords = ConversionUtils.formatCompassCoordinates(this, 0.0, 0.0)
        binding.locationComponentLat.text = blankCoords[0]
        binding.locationComponentLong.text = blankCoords[1]
        binding.title.text = title
    }

    fun onLocationChanged(location: Location?) {
        if (location == null) return
        val coords = ConversionUtils.formatCompassCoordinates(this, location.latitude, location.longitude)
        binding.locationComponentLat.text = coords[0]
        binding.locationComponentLong.text = coords[1]
        // SphericalUtil gives the great-circle distance in meters, e.g. about 111 km for one
        // degree of latitude.
        val dist = SphericalUtil.computeDistanceBetween(location.toLatLng(), destination).toFloat()
        binding.distance.text = ConversionUtils.formatDistance(
                this@CompassActivity, dist.toDouble(), true)
        // Location.accuracy is a radius in meters, shown here with a +/- prefix.
        binding.accuracy.text = String.format("+/- %s",
                ConversionUtils.formatDistance(this@CompassActivity, location.accuracy.toDouble(),
                        true))
    }

    override fun onStart() {
        super.onStart()
        setKeepScreenOn(true)

        val locObservable = locationMonitor.locationObservable
        // The compass view is itself a subscriber. Each subscribe call gets its own subscription,
        // and all of them are added so that onStop can end them together.
        startedSubscriptions.add(locObservable.subscribe(binding.compass))
        startedSubscriptions.add(locObservable.subscribe(object : SimpleSubscriber<Location>() {
            override fun onNext(loc: Location) {
                onLocationChanged(loc)
            }
        }))
        startedSubscriptions.add(compassObservable.subscribe(object : SimpleSubscriber<Float>() {
            override fun onNext(f: Float) {
                binding.compass.updateHeading(f)
            }
        }))
        startedSubscriptions.add(
                locObservable.subscribe(proximityMonitor.createLocationListener(
                        "Compass", true)))
        // The cache name is read once per start and captured, so a change made while the activity
        // is started is not seen until the next onStart.
        val cacheName = CacheDownloader.cacheName
        destinationListener = CompassDestinationListener(cacheName, this)
        // A new listener replaces the field on each start, and onStop removes that same instance.
        locationMonitor.setArrivalListener(destinationListener)
    }

    override fun onStop() {
        super.onStop()
        setKeepScreenOn(false)
        startedSubscriptions.clear()
        locationMonitor.removeArrivalListener(destinationListener)
    }

    internal class CompassDestinationListener(private val cacheName: String?,
                                              private val activity: CompassActivity) : LocationMonitor.ArrivalListener {
        override fun onArrival(destination: LatLng) {
            // True only when a cache name exists and equals the intent's code. For example, "GC1A"
            // for both gives true, while a null gcCode gives false.
            val droppedPin = cacheName != null && cacheName == activity.gcCode
            LocationMonitor.updateDestinationState(activity, droppedPin)
        }
    }

    companion object {
        private const val TITLE = "CompassActivity.TITLE"
        private const val TARGET = "CompassActivity.TARGET"
        private const val GC_CODE = "CompassActivity.GC_CODE"
        fun createIntent(
                context: Context, lng: LatLng, title: String?,
                gcCode: String?
        ): Intent {
            val intent = Intent(context, CompassActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(TARGET, lng)
            intent.putExtra(GC_CODE, gcCode)
            return intent
        }
    }
}
