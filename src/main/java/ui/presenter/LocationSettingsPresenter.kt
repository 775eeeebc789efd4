/*
 * Relays location settings results, Play services failures and location updates to a view. On
 * attach it shows the permission state when location is enabled, and progress otherwise. Turning
 * location off clears the shown location and, when forceRequest is set, also opens a settings
 * dialog. startOnAttach is passed unchanged to every showPermissionState call.
 */
package ui.presenter

import android.location.Location
import app.achievement.LocationSettingsPresenter as BaseLocationSettingsPresenter
import app.achievement.LocationSettingsView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.location.LocationSettingsResult
import com.pridetix.geocaching.intro.location.LocationMonitor

class LocationSettingsPresenter(private val locationMonitor: LocationMonitor,
                                private val startOnAttach: Boolean,
                                private val forceRequest: Boolean) : BaseLocationSettingsPresenter() {

    /**
     * onViewAttached checks this before showing the permission state again.
     */
    private var hasStarted = false
    override fun onSettingsResult(result: LocationSettingsResult) {
        // status code 6: the user can resolve the settings problem
        if (result.status.statusCode == 6) {
            view?.showSettingsResult(result)
        }
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        // error codes 1 to 3: Play services missing, outdated or disabled
        if (result.errorCode in 1..3) view?.showSettingsError(result.errorCode)
    }

    override fun onLocationChanged(location: Location) {
        // The location is stored before the view sees it, so the monitor holds what is shown.
        locationMonitor.setLastLocation(location)
        view?.showLocation(location)
    }

    override fun setPermissionGranted(isGranted: Boolean) {
        // Only a denial reaches the view, as a null location; a grant changes nothing here.
        if (!isGranted) view?.showLocation(null)
    }

    override fun setLocationEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            view?.showPermissionState(startOnAttach)
        } else {
            if (forceRequest) view?.showSettingsDialog()
            view?.showLocation(null)
        }
    }

    override fun attachView(view: LocationSettingsView) {
        super.attachView(view)

        when {
            view.isLocationEnabled() -> view.showPermissionState(startOnAttach)
            else -> view.showProgress()
        }
    }

    override fun onViewAttached(view: LocationSettingsView) {
        super.onViewAttached(view)

        if (hasStarted) view.showPermissionState(startOnAttach)
    }

    override fun clearViewSubscriptions(view: LocationSettingsView) {
        super.clearViewSubscriptions(view)
        // Each clear of subscriptions is followed by a permission request on the same view.
        view.requestPermission()
    }

}
