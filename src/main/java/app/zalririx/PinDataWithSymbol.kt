/*
 * Pairs a map pin's data with the MapLibre symbol drawn for it.
 */
package app.zalririx

import org.maplibre.android.plugins.annotation.Symbol
import app.map.pins.MapPin

data class PinDataWithSymbol(val mapPinData: MapPin, val symbol: Symbol)
