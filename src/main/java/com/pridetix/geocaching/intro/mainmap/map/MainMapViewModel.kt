package com.pridetix.geocaching.intro.mainmap.map

import android.content.Context

import androidx.lifecycle.ViewModel

import app.map.pins.MapItem
import app.map.pins.MapPin
import app.map.pins.Pinnable
import pins.cacheTypeOf
import pins.codeOf
import app.map.pins.isAdventuresBreezy
import app.map.pins.toListItem
import app.zalririx.boundsCameraUpdate
import app.prefs.UserMapPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.response.ApiEnvironment
import app.state.CacheDownloader

import com.pridetix.geocaching.intro.util.ExternalLinkUtil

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

  private val symbolStateManager = SymbolStateManager(userMapPrefs)

  private val selectedPinNameFlow = MutableStateFlow<String?>(null)
  val selectedPinName: StateFlow<String?> = selectedPinNameFlow

  /**
   * Shared map view model. Must be set by the owner before use.
   */
  lateinit var sharedVm: SharedMapViewModel

  fun updateSymbols(symbolManager: SymbolManager, mapPinData: List<MapPin>, style: Style, context: Context) {
    // selectedPinFlow must hold null or a Destination; any other value makes this cast throw.
    // sharedVm must be set first, or access throws.
    val destination = sharedVm.selectedPinFlow.value as CacheDownloader.Destination?
    symbolStateManager.refreshSymbols(symbolManager, mapPinData, destination?.downloading, style, context)
  }

  fun clearSelectedPin() {
    selectedPinNameFlow.value = null
  }

  /**
   * updates symbol manager and selected pin data
   * updates selected pin and symbol states.
   */
  fun onPinClicked(pin: Symbol?, symbolManager: SymbolManager, context: Context): Boolean {
    val destination = sharedVm.selectedPinFlow.value as CacheDownloader.Destination?


    val pinState = pin?.data?.asString
    // This is true when either value is null. Tapping empty map with nothing selected still takes
    // this branch and clears the shared selection.
    if (areDifferent(pinState, destination?.downloading)) {
      // new pin selected: push it to the shared view model and move the symbol selection
      val symbolChange = pinState?.let {
        symbolStateManager.findSymbolState(it)
      }
      val matchingPinnable : Pinnable? = findMatchingPin(symbolChange?.mapPinData)
      if (matchingPinnable == null) {
        sharedVm.setSelectedPin(null)
      } else {
        sharedVm.setSelectedPin(matchingPinnable.toListItem())
      }
      // a premium-only cache whose type passes the filter
      if (matchingPinnable is MapItem.CacheItem && !remoteConfigSharedPrefs.isHideFtue() &&
        sharedVm.getTypeFilter().includes(matchingPinnable.cacheTypeOf()) &&
        matchingPinnable.cache.details().premiumOnly().enabled()
      ) {
        // signal eligible for ftue show
        selectedPinNameFlow.value = matchingPinnable.cache.details().basic().name
      }

      val prevName = destination?.downloading ?: ""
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
        if (mapItem !is MapItem.AdventureItem2) {
          // default handler
          return false
        }
        ExternalLinkUtil.showLeavingAppDialog(context, mapItem.adventure.id())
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
      is MapMode.FlagMode -> sharedVm.getCameraUpdate()
      is MapMode.PrefabMode -> sharedVm.getCameraUpdate()
      is MapMode.Prefab -> {
        // prefer the mode's own bounds, then the loaded map bounds
        mode.bounds?.boundsCameraUpdate()?.let { return it }
        (sharedVm.mapStateFlow.value as? MapBoundsResult.Success)?.bounds?.let {
          return it.boundsCameraUpdate()
        }
        sharedVm.getCameraUpdate()
      }
    }
  }

  fun getCurrentSelection(): CacheDownloader.Destination? =
    sharedVm.selectedPinFlow.value as CacheDownloader.Destination?


  fun resetMapMode() {
    mapModeFlow.value = CacheDownloader.mapMode
  }

  // main map pin data updated; refresh the symbols
  suspend fun refreshSymbols(pins: List<MapPin>, manager: SymbolManager, style: Style, context: Context) {
    val destination = sharedVm.selectedPinFlow.value as CacheDownloader.Destination?
    symbolStateManager.updateFavoritesOnZoom(
      pins, manager, destination?.downloading, style, context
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
        it.codeOf() == refCode
      }
    }
    return mapItem
  }

  /**
   * For example, ("A","A") gives false, while ("A","B"), ("A",null) and (null,null) all give true.
   */
  private fun areDifferent(first: String?, second: String?) = first == null || second == null || first != second

}
