/*
 * Forwards MapLibre's camera-tracking-dismissed event to the callback; tracking mode changes are
 * received but ignored.
 */
package app.zalririx

import org.maplibre.android.location.OnCameraTrackingChangedListener

class LocationDismissListener(private val dismissCallback: () -> Unit) : OnCameraTrackingChangedListener {
    override fun onCameraTrackingDismissed() {
        dismissCallback.invoke()
    }

    override fun onCameraTrackingChanged(currentMode: Int) {

    }
}
