package com.pridetix.geocaching.intro.mainmap.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.util.collectLatestWith
import gameboard.toMapPins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import unnamed.navToDir

private suspend fun NewMapFragment.collectCaches() {
	viewMapModel.cachesFlow.collectLatestWith { caches ->
		Timber.i("Collecting: ${caches.size} caches from database.")

		// Pins are built before switching to the main thread, so only rendering and menu work run
		// there.
		val mapPins = caches.toMapPins(viewMapModel.getPinFilter())

		withContext(Dispatchers.Main) {
			renderMapPins(mapPins)
			// these need to be called on main thread
			requireActivity().invalidateOptionsMenu()
			// Stamped after the pins are rendered, so the refresh time marks when the map showed
			// them.
			viewMapModel.markRefreshed(System.currentTimeMillis())
		}
	}
}

private suspend fun NewMapFragment.collectLocationUpdates() {
	viewMapModel.locationUpdates
		.collect(LocationUpdateCollector(this))
}

private suspend fun NewMapFragment.collectStateUpdates() {
	viewMapModel.stateUpdates.collect(StateUpdateCollector(this))
}

private suspend fun NewMapFragment.onSettingsMenuSelected() {
	(requireActivity() as MainActivity).waitForMenuClose { openSettingsFromMenu() }
}

private suspend fun NewMapFragment.onMapModeMenuSelected() {
	(requireActivity() as MainActivity).waitForMenuClose { selectMapMode() }
}

private suspend fun NewMapFragment.onListMenuSelected() {
	(requireActivity() as MainActivity).waitForMenuClose { openListFromMenu() }
}

/**
 * Launches the collectors for the cached map pins, location updates and download states.
 */
fun NewMapFragment.collectStreams() {
	lifecycleScope.launch {
		// Collectors are cancelled when the fragment stops and restarted when it starts again.
		repeatOnLifecycle(Lifecycle.State.STARTED) {
			// Each collect suspends until its flow ends, so each needs its own launch to run
			// concurrently.
			launch { collectCaches() }
			launch { collectLocationUpdates() }
			launch { collectStateUpdates() }
		}
	}
}

private fun NewMapFragment.openSettingsFromMenu() {
	navToDir(NewMapFragmentDirections.settingsAction())
}

private fun NewMapFragment.selectMapMode() {
	if (viewMapModel.isMapMode) {
		navToDir(NewMapFragmentDirections.mapAction())
	} else {
		navToDir(NewMapFragmentDirections.satelliteAction())
	}
}

private fun NewMapFragment.openListFromMenu() {
	navToDir(NewMapFragmentDirections.listAction())
}
