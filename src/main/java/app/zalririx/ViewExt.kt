/*
 * View and navigation helpers for the map: debounced click handling, looking up a pin by ref code
 * in a state flow, and navigation that runs only when the action's target is in the current graph.
 */
package app.zalririx

import android.os.SystemClock
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import kotlinx.coroutines.flow.StateFlow
import app.map.pins.MapPin
import app.map.pins.Pinnable
import app.map.pins.code

fun View.setDebouncedClickListener(
    debounceMillis: Long = 1200L,
    action: () -> Unit
) {
    this.setOnClickListener(object : View.OnClickListener {
        // Held per listener, so each view keeps its own debounce window; 0 lets the first click
        // through.
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val currentTime = SystemClock.elapsedRealtime()
            // With the default of 1200 ms, a click at 1000 ms after one at 0 is dropped, and one
            // at 1200 ms runs.
            if (currentTime - lastClickTime >= debounceMillis) {
                lastClickTime = SystemClock.elapsedRealtime()
                action.invoke()
            }
        }
    })
}

fun StateFlow<List<Pinnable>>.findMatchingPin(mapPinData: MapPin) =
    value.firstOrNull { it.code == mapPinData.refCode }

fun NavController.navigateIfPresent(directions: NavDirections) {
    val actionId = directions.actionId
    // Null if there is no current destination or if it does not define this action.
    val destinationId = currentDestination?.getAction(actionId)?.destinationId
    currentDestination?.let { current ->
        // The action's target must be reachable from the current graph
        val graph = current as? NavGraph ?: current.parent
        // When any of these checks fails, the call does nothing and does not throw.
        if (destinationId != null && graph != null && graph.findNode(destinationId) != null) {
            navigate(directions)
        }
    }
}
