/*
 * Runs a location flow for LocationSettingsPresenter and returns one Location, or none, to the
 * calling activity. onCreate injects the presenter with the progress and deny-message flags, shows
 * a blank themed layout and asks the Settings API whether the standard location request can be
 * met. The presenter then calls back into the view methods to launch a settings resolution,
 * request permissions or connect the client. Once connected, the Google API client streams fused
 * location updates to the presenter, and showLocation ends the activity with RESULT_OK and the
 * location, or RESULT_CANCELED. Callers read the location with getLocationFromIntent.
 */
package com.pridetix.geocaching.intro.activities

import app.achievement.LocationSettingsPresenter
import app.achievement.LocationSettingsView
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.injection.subcomponents.LocationPromptSubcomponent
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.util.getParcelableExtraNonNull
import com.pridetix.geocaching.intro.fragments.dialogs.GooglePlayServicesErrorDialog
import java.util.Objects
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester
import app.permissions.hasLocationPermissions
import javax.inject.Inject

/**
 * Suppresses the missing-permission lint check for the fused location calls made in this class.
 */
@SuppressLint("MissingPermission")
class LocationPromptActivity : PresenterActivity<LocationSettingsView, LocationSettingsPresenter>(), LocationSettingsView, LocationListener {

    companion object {
        private const val EXTRA_SHOW_PROGRESS = "com.pridetix.geocaching.intro.activities.LocationPromptActivity.SHOW_PROGRESS"
        private const val EXTRA_SHOW_DENY_MESSAGE = "com.pridetix.geocaching.intro.activities.LocationPromptActivity.SHOW_DENY_MESSAGE"
        private const val EXTRA_LOCATION_RESULT = "com.pridetix.geocaching.intro.activities.LocationPromptActivity.LOCATION"
        /**
         * Request codes matched in onActivityResult and onRequestPermissionsResult; each handler
         * ignores any other code.
         */
        private const val REQUEST_CHECK_SETTINGS = 5161
        private const val REQUEST_LOCATION_PERMISSIONS = 3172

        /**
         * Call this only for a RESULT_OK result, because on RESULT_CANCELED showLocation stores a
         * null location under this key.
         */
        fun getLocationFromIntent(intent: Intent): Location {
            return intent.getParcelableExtraNonNull(EXTRA_LOCATION_RESULT)
        }

        /**
         * The two flags are read in onCreate and handed to the injected subcomponent factory; this
         * class does not use them directly.
         */
        fun createIntent(context: Context, showProgress: Boolean, showDenyMessage: Boolean): Intent {
            return Intent(context, LocationPromptActivity::class.java).apply {
                putExtra(EXTRA_SHOW_PROGRESS, showProgress)
                putExtra(EXTRA_SHOW_DENY_MESSAGE, showDenyMessage)
            }
        }
    }

    /**
     * Initialised during construction and tied to this activity; showProgress uses it to request
     * the Location group.
     */
    private val permissionHelper = PermissionRequester.fromActivity(this)
    /**
     * Built from the same standard request that startLocationUpdates uses, so the settings check
     * matches the updates that follow.
     */
    private val locationSettingsRequest: LocationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(LocationMonitor.getStandardRequest()).build()

    /**
     * Registered in the googleApiClient builder. Connecting in showPermissionState leads to
     * onConnected, which starts updates.
     */
    private val connectionCallbacks = object : GoogleApiClient.ConnectionCallbacks {

        override fun onConnected(bundle: Bundle?) {
            startLocationUpdates()
        }

        override fun onConnectionSuspended(i: Int) {
            // Nothing to do here
        }
    }

    /**
     * Needs a connected client, and it is called only from onConnected.
     */
    private fun startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, LocationMonitor.getStandardRequest(), this)
    }

    /**
     * Forwards each connection failure, with its result, straight to the presenter.
     */
    private val connectionFailedListener = GoogleApiClient.OnConnectionFailedListener { presenter.onConnectionFailed(it) }

    @Inject
    override lateinit var presenter: LocationSettingsPresenter

    override fun showSettingsError(resolutionCode: Int) {
        showDialog(GooglePlayServicesErrorDialog.newInstance(resolutionCode))
    }

    /**
     * Tears down the client. Updates are removed only while it is connected, and both listeners
     * are detached before disconnect so later connection events are not delivered to them.
     */
    override fun requestPermission() {
        if (googleApiClient.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
        }

        googleApiClient.unregisterConnectionCallbacks(connectionCallbacks)
        googleApiClient.unregisterConnectionFailedListener(connectionFailedListener)
        googleApiClient.disconnect()
    }

    /**
     * Asks for the Location permission group and reports the grant outcome to the presenter
     * through setLocationEnabled.
     */
    override fun showProgress() {
        permissionHelper.withPermissions(PermissionGroup.Location).request { hasPermission ->
            presenter.setLocationEnabled(hasPermission)
        }
    }

    /**
     * Answers from hasLocationPermissions.
     */
    override fun isLocationEnabled(): Boolean {
        return hasLocationPermissions()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the resolution started in showSettingsResult uses this code. RESULT_OK counts as
        // granted; any other result, including backing out, counts as not granted.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            presenter.setPermissionGranted(resultCode == RESULT_OK)
        }
    }

    /**
     * Cancelling the loading dialog ends the activity with RESULT_CANCELED and a null location.
     * titleId is not used.
     */
    override fun onLoadingCancelled(titleId: Int) {
        showLocation(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val injector = AppInjector.getComponent()
        val showProgress = intent.getBooleanExtra(EXTRA_SHOW_PROGRESS, false)
        val showDenyMessage = intent.getBooleanExtra(EXTRA_SHOW_DENY_MESSAGE, false)
        // Injection must happen before the settings check below, because its callback calls
        // presenter.
        injector.newPreferenceComponent(LocationPromptSubcomponent.LocationPromptFactory(showProgress, showDenyMessage)).inject(this)

        // A plain themed FrameLayout fills the screen; everything else this activity shows is a
        // dialog or toast.
        val layout = FrameLayout(this)
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.setBackgroundColor(ContextCompat.getColor(this, AppTheme(layout.resources).backgroundColor()))
        setContentView(layout)
        // Touching googleApiClient here builds it lazily without connecting it; connect happens
        // later in showPermissionState.
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest).setResultCallback { presenter.onSettingsResult(it) }
    }

    //region pass along location listener callbacks
    override fun onLocationChanged(location: Location) {
        presenter.onLocationChanged(location)
    }
    //endregion

    private val googleApiClient: GoogleApiClient by lazy {
        // The listener fields are initialised during construction, before any access can run this
        // block.
        GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Counts as granted when at least one permission was asked and the first result is
            // PERMISSION_GRANTED. For example, [GRANTED, DENIED] enables, while an empty array
            // from an interrupted request does not.
            REQUEST_LOCATION_PERMISSIONS -> {
                presenter.setLocationEnabled(permissions.isNotEmpty() && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            }
        }
    }

    override fun showLocation(location: Location?) {
        // A null location, as from onLoadingCancelled, gives RESULT_CANCELED; the extra is put in
        // either case.
        val response = if (location != null) RESULT_OK else RESULT_CANCELED
        val resultIntent: Intent = Intent().apply {
            putExtra(EXTRA_LOCATION_RESULT, location)
        }

        setResult(response, resultIntent)

        Objects.toString(location)
        // finish() right after setResult delivers the result to the caller.
        finish()
    }

    /**
     * The outcome of the resolution comes back through onActivityResult with
     * REQUEST_CHECK_SETTINGS. A failed launch is only logged, and the activity stays open.
     */
    override fun showSettingsResult(result: LocationSettingsResult) {
        try {
            result.status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
        } catch (exception: IntentSender.SendIntentException) {
            CrashLogger.debug("LocationPromptActivity", "Caught exception when trying to show Location settings resolution screen: ${exception.stackTrace}")
        }
    }

    /**
     * Shows a long toast only and does not finish the activity.
     */
    override fun showSettingsDialog() {
        Toast.makeText(this, R.string.cannot_detect_location, Toast.LENGTH_LONG).show()
    }

    /**
     * Connecting here is what starts location updates, through onConnected. The progress dialog is
     * optional and tagged progress_dialog.
     */
    override fun showPermissionState(showProgressDialog: Boolean) {
        googleApiClient.connect()
        if (showProgressDialog) {
            val progressDialog = Activity.LoadingDialogFragment.newInstance(R.string.wait, true)
            progressDialog.show(supportFragmentManager, "progress_dialog")
        }
    }
}
