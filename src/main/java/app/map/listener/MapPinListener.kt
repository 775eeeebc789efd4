/*
 * Pin event callbacks; implementers must provide onPinSelected, and the others do nothing by
 * default.
 */
package app.map.listener

import app.map.pins.MapPin

interface MapPinListener {
  fun onPinsCleared(){}

  fun onPinChanged(pin: MapPin) { }

  fun onPinSelected(pin: MapPin)

}
