package com.pridetix.geocaching.intro.mainmap.map

import android.content.Context

import androidx.lifecycle.ViewModel

import app.map.pins.MapItem
import app.map.pins.MapPin
import app.map.pins.Pinnable
import app.map.pins.cacheType
import app.map.pins.code
import app.map.pins.latLng
import app.map.pins.isAdventuresBreezy
import app.zalririx.boundsCameraUpdate
import app.prefs.UserMapPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.response.ApiEnvironment
import app.state.CacheDownloader

import com.pridetix.geocaching.intro.util.showLeavingAppDialog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.maps.Style
import org.maplibre.android.plugins.annotation.Symbol
import org.maplibre.android.plugins.annotation.SymbolManager

/**
 * ViewModel for the main map: holds the map mode, the pin selection and the symbol state.
 */
class MainMapViewModel(
  apiEnvironment: ApiEnvironment,
  userMapPrefs: UserMapPrefs,
  private val remoteConfigSharedPrefs: RemoteConfigDebugPrefs,
) : ViewModel() {

  /**
   * This starts from the global CacheDownloader.mapMode and can go stale. computeCameraUpdate and
   * resetMapMode copy the global in again.
   */
  private val mapModeFlow = MutableStateFlow(CacheDownloader.mapMode)
  val mapMode: StateFlow<MapMode> = mapModeFlow

  val environmentUrl = apiEnvironment.baseUrl

  private val styleUrl = apiEnvironment.mapStyleUrl

  /** The MapLibre style of the main map. */
  fun mapStyle(): String = styleUrl

  private val symbolStateManager = SymbolStateManager(userMapPrefs)

  private val selectedPinNameFlow = MutableStateFlow<String?>(null)
  val selectedPinName: StateFlow<String?> = selectedPinNameFlow

  /**
   * Shared map view model. Must be set by the owner before use.
   */
  lateinit var sharedVm: SharedMapViewModel

  fun updateSymbols(symbolManager: SymbolManager, mapPinData: List<MapPin>, style: Style, context: Context) {
    // sharedVm must be set first, or access throws.
    val destination = sharedVm.selectedCacheFlow.value
    symbolStateManager.refreshSymbols(symbolManager, mapPinData, destination?.refCode, style, context)
  }

  fun clearSelectedPin() {
    selectedPinNameFlow.value = null
  }

  /**
   * updates symbol manager and selected pin data
   * updates selected pin and symbol states.
   */
  fun onPinClicked(pin: Symbol?, symbolManager: SymbolManager, context: Context): Boolean {
    val destination = sharedVm.selectedCacheFlow.value


    val pinState = pin?.data?.asString
    // This is true when either value is null. Tapping empty map with nothing selected still takes
    // this branch and clears the shared selection.
    if (areDifferent(pinState, destination?.refCode)) {
      // new pin selected: push it to the shared view model and move the symbol selection
      val symbolChange = pinState?.let {
        symbolStateManager.findSymbolState(it)
      }
      val matchingPinnable : Pinnable? = findMatchingPin(symbolChange?.mapPinData)
      if (matchingPinnable == null) {
        sharedVm.setSelected(null)
      } else {
        sharedVm.setSelected(matchingPinnable.toDestination())
      }
      // a premium-only cache whose type passes the filter
      if (matchingPinnable is MapItem.Cache && !remoteConfigSharedPrefs.isHideFtue() &&
        sharedVm.getTypeFilter().includes(matchingPinnable.cacheType) &&
        matchingPinnable.data.liteGeocache.state.isPremiumOnly
      ) {
        // signal eligible for ftue show
        selectedPinNameFlow.value = matchingPinnable.data.liteGeocache.name
      }

      val prevName = destination?.refCode ?: ""
      val prevSelectedState = symbolStateManager.findSymbolState(prevName)
      val prevSymbol = prevSelectedState?.symbol
      symbolStateManager.updateSelection(pin, prevSymbol, symbolManager)
      // Returning true consumes the click.
      return true
    } else {
      // The same pin was tapped again. Only breezy adventure pins act on a repeat tap; everything
      // else returns false.
      val selected = pinState?.let { symbolStateManager.findSymbolState(it) }
      val mapItem = findMatchingPin(selected?.mapPinData)
      val selectedPinData = selected?.mapPinData
      if (selectedPinData != null && selectedPinData.isAdventuresBreezy()) {
        if (mapItem !is MapItem.Adventure) {
          // default handler
          return false
        }
        showLeavingAppDialog(context, mapItem.data.deeplink)
        return true
      }
    }
    return false
  }


  /**
   * Syncs the map mode flow and computes the camera update for the current map mode.
   */
  suspend fun computeCameraUpdate(): CameraUpdate? {
    // The flow is updated first, so observers see the mode this camera update is computed for.
    mapModeFlow.value = CacheDownloader.mapMode
    return when (val mode = CacheDownloader.mapMode) {
      is MapMode.FlagMode -> sharedVm.cameraUpdate()
      is MapMode.PrefabMode -> sharedVm.cameraUpdate()
      is MapMode.Prefab -> {
        // prefer the mode's own bounds, then the loaded map bounds
        mode.bounds?.boundsCameraUpdate()?.let { return it }
        (sharedVm.mapBoundsFlow.value as? MapBoundsResult.Success)?.bounds?.let {
          return it.boundsCameraUpdate()
        }
        sharedVm.cameraUpdate()
      }
    }
  }

  fun getCurrentSelection(): CacheDownloader.Destination? =
    sharedVm.selectedCacheFlow.value


  fun resetMapMode() {
    mapModeFlow.value = CacheDownloader.mapMode
  }

  // main map pin data updated; refresh the symbols
  suspend fun refreshSymbols(pins: List<MapPin>, manager: SymbolManager, style: Style, context: Context) {
    val destination = sharedVm.selectedCacheFlow.value
    symbolStateManager.updateFavoritesOnZoom(
      pins, manager, destination?.refCode, style, context
    )
  }


  /**
   * Returns the first map item whose code equals the pin's refCode. Returns null if the pin, its
   * refCode or a match is missing.
   */
  private fun findMatchingPin(mapPin: MapPin?): Pinnable? {

    val mapItem = mapPin?.refCode?.let { refCode ->
      // find the map item with this ref code
      return sharedVm.mapItems.value.firstOrNull {
        it.code == refCode
      } as? Pinnable
    }
    return mapItem
  }

  /**
   * For example, ("A","A") gives false, while ("A","B"), ("A",null) and (null,null) all give true.
   */
  private fun areDifferent(first: String?, second: String?) = first == null || second == null || first != second

  /** The destination that selecting this pin leads to. */
  private fun Pinnable.toDestination(): CacheDownloader.Destination = when (this) {
    is MapItem.Cache -> CacheDownloader.Destination.Cache(code, latLng, data.liteGeocache.name)
    is MapItem.Adventure -> CacheDownloader.Destination.Adventure(code, latLng, data.deeplink)
  }
}
