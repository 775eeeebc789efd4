/*
 * Holds state for a MapLibre map screen: the current map mode, the id of the last selected visible
 * pin, and the handling that turns symbol taps into selections on the shared view model. Pin data
 * goes through updateSymbols or updateSymbolStates to SymbolStateManager, which draws the symbols.
 * Taps return through onSymbolClick, which finds the tapped entry, matches it against
 * sharedVm.symbolStates and writes the selection to sharedVm. sharedVm must be assigned before
 * calling any method that reads it. Camera updates come from LastLocationStore's map mode, falling
 * back to sharedVm's camera.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.content.Context
import androidx.lifecycle.ViewModel
import da.ApiEnvironment
import j8.RemoteConfigPrefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import n8.LastLocationStore
import n9.toCameraUpdate
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.maps.Style
import org.maplibre.android.plugins.annotation.Symbol
import org.maplibre.android.plugins.annotation.SymbolManager
import q9.MapPinData
import q9.SymbolItem
import q9.SymbolState
import q9.id
import q9.isClickable
import q9.toPinSelection
import q9.toSelection
import va.UserMapPrefs
import com.pridetix.geocaching.intro.util.ActivityUtils

class MapLibreViewModel(
apiEnvironment: ApiEnvironment,
private val remoteConfigPrefs: RemoteConfigPrefs,
userMapPrefs: UserMapPrefs
) : ViewModel() {

/**
 * Must be set right after construction; reading it earlier throws
 * UninitializedPropertyAccessException.
 */
lateinit var sharedVm: SharedMapViewModel
  
/**
 * Read once at construction, then refreshed only by computeCameraUpdate and resetMapMode.
 */
private val _mapMode = MutableStateFlow(LastLocationStore.currentMapMode())
val mapMode: StateFlow<MapMode> = _mapMode
val apiBaseUrl = apiEnvironment.baseUrl

// Symbol state management
private val symbolStateManager = SymbolStateManager(userMapPrefs)
/**
 * Set only for tapped pins that pass the visibility checks in handleSymbolSelectionChange; cleared
 * only by clearSelectedSymbol.
 */
private val _selectedSymbolId = MutableStateFlow<String?>(null)

// Computed properties
private val _symbolState = lazy { createSymbolState() }

/**
 * Gets the current map state from shared viewmodel
 */
fun getCurrentMapState() = sharedVm.selectedLocation.value

/**
 * Updates symbols on the map
 */
fun updateSymbols(
symbolManager: SymbolManager,
mapPinData: List<MapPinData>,
style: Style,
context: Context
) {
  // The highlighted symbol comes from the shared selection, not from _selectedSymbolId.
  symbolStateManager.update(
      symbolManager = symbolManager,
      symbolStates = mapPinData,
      selectedSymbolId = getCurrentMapState()?.symbolId,
      style = style,
      context = context
  )
}

fun clearSelectedSymbol() {
  _selectedSymbolId.value = null
}

fun onSymbolClick(
symbol: Symbol?,
symbolManager: SymbolManager,
context: Context
): Boolean {
  
  // Returns true when the tap changes the selection; a repeat tap on the same symbol returns true
  // only for a clickable cluster whose URL is opened.
  val mapState = getCurrentMapState()
  
  // Check if selection changed
  if (symbol?.data?.asString differs mapState?.symbolId) {
    handleSymbolSelectionChange(symbol, mapState?.symbolId, symbolManager)
    return true
  } else {
    val data = symbol?.data?.asString?.let { symbolStateManager.findEntry(it) }
    val symbolState = findSymbol(data?.pin)
    
    if (data?.pin?.isClickable() == true) {
      return handleSymbolReClick(symbolState, context)
    }
    return false
  }
}

private fun handleSymbolSelectionChange(
symbol: Symbol?,
previousSymbolId: String?,
symbolManager: SymbolManager
) {

	val symbolId = symbol?.data?.asString 
	val symbolEntry = symbolId?.let { symbolStateManager.findEntry(symbolId) }
	val pin = symbolEntry?.pin
  val symbolState = findSymbol(pin)
  
  // Pushed even when null, so a tap whose symbol can't be matched clears the shared selection.
  sharedVm.setSelectedSymbol(symbolState?.toSelection())

  // Otherwise _selectedSymbolId keeps its previous value.
  if (symbolState is SymbolItem.Pin &&
    symbolState.toPinSelection() in sharedVm.visibleSymbols &&
    symbolState.item.pin.status.isVisible) {
    _selectedSymbolId.value = symbolState.id
  }
  
  // Handle previous selection toggle
  val previousEntry = symbolStateManager.findEntry(previousSymbolId ?: "")
  // The previous symbol is null when no entry matches the previous id.
  symbolStateManager.select(symbol, previousEntry?.symbol, symbolManager)
}

private fun handleSymbolReClick(symbolState: SymbolState?, context: Context): Boolean {
  return when(symbolState) {
    is SymbolItem.Cluster -> {
      ActivityUtils.openUrl(context, symbolState.item.url)
      true
    }
    else -> false
  }
}

suspend fun computeCameraUpdate(): CameraUpdate? {
  _mapMode.value = LastLocationStore.currentMapMode()
  // Prefab mode tries its own bounds, then the shared camera's Bounds state, then the shared
  // current update.
  return when (val mapMode = LastLocationStore.currentMapMode()) {
    is MapMode.Auto, is MapMode.Manual -> sharedVm.currentCameraUpdate()
    is MapMode.Prefab -> {
      // Convert GoogleMap bounds to libre bounds

      mapMode.bounds?.toCameraUpdate()
          ?: (sharedVm.cameraState.value as? CameraState.Bounds)?.bounds
              ?.let { return it.toCameraUpdate() }
          ?: sharedVm.currentCameraUpdate()
    }
  }
}

fun resetMapMode() {
  _mapMode.value = LastLocationStore.currentMapMode()
}

suspend fun updateSymbolStates(
symbolStates: List<MapPinData>,
symbolManager: SymbolManager,
style: Style,
context: Context
) {
  val selectedSymbolId = getCurrentMapState()?.symbolId
  symbolStateManager.refresh(
      symbolStates= symbolStates,
      symbolManager = symbolManager,
    selectedSymbolId = selectedSymbolId,
      style = style,
      context = context
  )
}

// Helper methods
private fun findSymbol(symbolState: MapPinData?): SymbolState? {
  // A pin with no id, or no matching state, yields null.
  val pinId = symbolState?.id ?: return null
  return sharedVm.symbolStates.value
      .firstOrNull { it.id == pinId }
}

/**
 * For example, "a" vs "a" gives false, but null vs null gives true, so a tap with no symbol data
 * always takes the selection-change path.
 */
private infix fun String?.differs(other: String?): Boolean {
  return this == null || other == null || this != other
}

private fun createSymbolState(): Flow<SymbolState?> {
  // Emits null while no location is selected or no symbol id matches.
  return combine(sharedVm.selectedLocation, sharedVm.symbolStates) { mapState, symbols ->
    symbols.firstOrNull { mapState != null && it.id == mapState.symbolId }
  }
}

val symbolId: StateFlow<String?> = _selectedSymbolId

/**
 * The flow is built on first access and reused after that, so sharedVm must already be set.
 */
val symbolState get() = _symbolState.value
}
