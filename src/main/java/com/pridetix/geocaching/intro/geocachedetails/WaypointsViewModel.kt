/*
 * Holds the state of the waypoints screen for one geocache: the loaded cache, the set of checked
 * waypoint keys, the delete-dialog state, the selected tab and the device position as lat/lng.
 * Completing or deleting a waypoint first writes through the waypoint repo, then calls loadCache,
 * so the cache state is rebuilt from the repo rather than patched locally. createNavigationIntent
 * reads the cache from that state. The dialog state changes only through showDeleteDialog and
 * hideDeleteDialog.
 */
package com.pridetix.geocaching.intro.geocachedetails

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.waypointTypeLabel
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.model.WaypointRepo
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.toLatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaypointsViewModel(
    private val repo: LegacyGeocacheRepo,
    private val waypointsRepo: WaypointRepo,
    private val user: UserProfile,
    locationFlow: LocationFlow) : ViewModel() {

    var isLoaded = false

    /**
     * Remembers the running load so the next loadCache call can cancel it.
     */
    private var loadJob: Job? = null

    val selectedTab = MutableStateFlow(WaypointTab.OWNER)

    /**
     * Every location update is mapped to lat/lng lazily, once per collector.
     */
    val latLngFlow = locationFlow.updates.map { it.toLatLng() }

    private val _cacheStateFlow = MutableStateFlow<CacheState>(CacheState.LoadingState)
    val cacheStateFlow = _cacheStateFlow as StateFlow<CacheState>

    private val _dialogStateFlow = MutableStateFlow<WaypointAction>(WaypointAction.DismissWaypoint)
    val dialogStateFlow = _dialogStateFlow as StateFlow<WaypointAction>

    /**
     * Waypoints are tracked by their formatted key string, not by object identity.
     */
    private val _checkedKeysFlow = MutableStateFlow<List<String>>(listOf())
    val checkedKeysFlow = _checkedKeysFlow as StateFlow<List<String>>

    /**
     * Adds the key when absent and removes it when present, so this path never stores a key twice.
     */
    fun toggleWaypoint(waypoint: Waypoint) {
        if (_checkedKeysFlow.value.contains(formatWaypointKey(waypoint))) {
            _checkedKeysFlow.value = _checkedKeysFlow.value.minus(formatWaypointKey(waypoint))
        } else {
            _checkedKeysFlow.value = _checkedKeysFlow.value.plus(formatWaypointKey(waypoint))
        }
    }

    /**
     * Does nothing if the key is not checked.
     */
    fun uncheckWaypoint(waypoint: Waypoint) {
        _checkedKeysFlow.value = _checkedKeysFlow.value.minus(formatWaypointKey(waypoint))
    }

    fun completeWaypoint(waypoint: Waypoint, value: Boolean) {
        // The waypoint object is changed at once, before the coroutine writes to the repo and
        // reloads.
        waypoint.edit().setUserCompleted(value)
        viewModelScope.launch {
            waypointsRepo.updateWaypointCompletion(waypoint, value)
            // Runs only after the suspend update returns, so the reload sees the written value.
            loadCache(waypoint.geocacheCode)
        }
    }

    fun showDeleteDialog(waypoint: Waypoint) {
        _dialogStateFlow.value = WaypointAction.SelectWaypoint(waypoint)
    }

    fun deleteWaypoint(waypoint: Waypoint) {
        viewModelScope.launch {
            waypointsRepo.deleteWaypoint(waypoint)
            // The dialog state is left unchanged here; callers reset it with hideDeleteDialog.
            loadCache(waypoint.geocacheCode)
        }
    }
    fun hideDeleteDialog() {
        _dialogStateFlow.value = WaypointAction.DismissWaypoint
    }

    // Returns null while the cache is not loaded yet.
    fun createNavigationIntent(context: Context, refCode: String, waypoint: Waypoint): Intent? {
        // LoadingState and ErrorState both lead to the null return.
        val cache = _cacheStateFlow.value.let {
            if (it is CacheState.LoadedState) it.cache else null
        } ?: return null
        return NavigationMapActivity.createIntent(
            context,
            refCode,
            cache.cacheType.geocacheTypeId,
            ownedUnpublished = false,
            startWithFullCacheData = true,
            waypoint,
            waypoint.waypointTypeLabel,
            false,
            true,
        )
    }

    fun loadCache(refCode: String) {
        // The load runs on IO. A new load cancels the previous one, so the latest request sets the state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val cache = withContext(Dispatchers.IO) { repo.loadFullGeocacheWithCorrectedCoords(refCode) }
            // The state does not go back to LoadingState during a reload, so the previous cache
            // stays visible until this result replaces it; a null from the repo becomes
            // ErrorState.
            _cacheStateFlow.value = if (cache != null) {
                CacheState.LoadedState(cache, user)
            } else {
                CacheState.ErrorState
            }
        }
    }
}
