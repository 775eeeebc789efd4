/*
 * Runs a location-search screen where the user either enters a location code or asks for the
 * device's current location. onCreate injects dependencies through a subcomponent built from the
 * launching intent's trackable-map flag, prefills the query from an optional code extra, and shows
 * the current-location button. That button checks permission and location services before asking
 * the presenter for the current position, which comes back through showLocationResult. Each result
 * is saved as a zoom-14 camera position in userMapPrefs, then the screen either finishes back to
 * its caller or relaunches the main map, depending on the same flag.
 */
package com.pridetix.geocaching.intro.search

import app.analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.NavIntentLauncher
import com.pridetix.geocaching.intro.injection.subcomponents.LocationSearchSubcomponent
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.setMapMode
import com.pridetix.geocaching.intro.mvp.SearchMvp.LocationSearchError
import com.pridetix.geocaching.intro.presenters.LocationSearchPresenter
import com.pridetix.geocaching.intro.util.isLocationEnabled
import com.pridetix.geocaching.intro.util.lazyUnsynchronized
import app.ui.binding.EmptyLocationSearchBinding
import javax.inject.Inject
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester
import app.prefs.UserMapPrefs
import app.achievement.LocationSearchView

class LocationSearchActivity : BaseSearchActivity<LocationSearchView>(), LocationSearchView {

    @Inject
    lateinit var locationMonitor: LocationMonitor

    @Inject
    lateinit var userMapPrefs: UserMapPrefs

    private val permissionRequester = PermissionRequester.fromActivity(this)

    /**
     * Not attached here; the view is returned through panelView.
     */
    private val emptyBinding by lazyUnsynchronized { EmptyLocationSearchBinding.inflate(LayoutInflater.from(this), binding.frameEmpty, false) }

    /**
     * Inflating against binding.frameEmpty gives the root that container's layout params.
     */
    private val bindingRootLazy by lazyUnsynchronized { emptyBinding.root }

    // location search has no separate clickable view
    private val placeholderLazy: View? by lazyUnsynchronized { null }
    /**
     * The lookup is deferred because resources cannot be read while the activity is still being
     * constructed.
     */
    private val hintLazy by lazyUnsynchronized { getString(R.string.hint_search_by_location) }

    override fun getClickableView() = placeholderLazy

    override val panelView: View get() = bindingRootLazy

    override fun getHintText() = hintLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing intent or extra reads as false. locationMonitor and userMapPrefs are unset
        // until the inject call on the next line.
        val fromBrateLin = intent?.getBooleanExtra(FROM_TRACKABLE_MAP, false) ?: false
        AppComponentHolder.getComponent().newRouteComponent(LocationSearchSubcomponent.LocationSearchFactory(fromBrateLin)).inject(this)

        // Setting both the visible text and the presenter query keeps them in step when the screen
        // opens with a code.
        intent?.getStringExtra(LOCATION_CODE)?.let {
            binding.customSearchView.setText(it)
            presenter.setQuery(it)
        }

        with(binding.currentLocation) {
            isVisible = true
            setOnClickListener { onLocationButtonClick() }
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "Search By Location", this)
    }

    /**
     * Permission alone is not enough: if device location services are off, the flow requests
     * permission even when it is already granted.
     */
    private fun onLocationButtonClick() = when {
        locationMonitor.hasLocationPermission() && isLocationEnabled() -> (presenter as LocationSearchPresenter).showCurrentLocation(locationMonitor)
        else -> requestLocationPermission()
    }

    fun requestLocationPermission() {
        permissionRequester.withPermissions(PermissionGroup.Location).request {
            if (it) {
                // On grant, re-clicking reruns onLocationButtonClick, so the permission and
                // location-services checks run again.
                binding.currentLocation.performClick()
            } else {
                Toast.makeText(this, R.string.cannot_detect_location, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun showLocationResult(currentLocation: LatLng) {
        // Reads the same key and default as onCreate, so it agrees with the injected factory's
        // flag.
        if (intent.getBooleanExtra(FROM_TRACKABLE_MAP, false)) {
            moveCameraAndFinish(currentLocation)
        } else {
            openMapWithLocation(currentLocation)
        }
    }

    private fun moveCameraAndFinish(lng: LatLng) {
        // Only target and zoom are set before finishing, which returns to the screen that launched
        // this one.
        userMapPrefs.cameraPosition = CameraPosition.fromLatLngZoom(lng, EMPTY_LOCATION_ZOOM)
        finish()
    }

    private fun openMapWithLocation(lng: LatLng) {
        CameraPosition.Builder()
            .target(lng)
            .zoom(EMPTY_LOCATION_ZOOM)
            .build()
            .also { userMapPrefs.cameraPosition = it }

        // The map mode is set before launching, so the new map starts in flag mode.
        setMapMode(MapMode.FlagMode())
        // Clearing both top and task drops the existing back stack, leaving the map destination as
        // a fresh root.
        NavIntentLauncher(MainActivity.NavDestination.MAP, this, Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK).launch()
    }

    override fun showLocationError(error: LocationSearchError) {
        with(binding.textError) {
            // The two enum cases differ only in message, and neither branch ever hides the error
            // view again.
            when (error) {
                LocationSearchError.GENERAL -> {
                    text = getString(R.string.error_general)
                    isVisible = true
                }
                LocationSearchError.INVALID_CODE -> {
                    text = getString(R.string.invalid_code)
                    isVisible = true
                }
            }
        }
    }

    companion object {
        private const val FROM_TRACKABLE_MAP = "LocationSearch.FROM_TRACKABLE_MAP"
        private const val LOCATION_CODE = "locationCode"
        private const val EMPTY_LOCATION_ZOOM = 14f

        /**
         * The extra is added only when the flag is true. An absent extra reads as false, so false
         * and missing behave the same.
         */
        fun createIntent(context: Context, fromBrateLin: Boolean) =
            Intent(context, LocationSearchActivity::class.java).apply {
                if (fromBrateLin) {
                    putExtra(FROM_TRACKABLE_MAP, true)
                }
            }
    }
}
