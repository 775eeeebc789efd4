/*
 * Adds optional camera-move callbacks, which do nothing by default, to the pin listener contract.
 */
package app.map.listener

import com.google.android.gms.maps.model.CameraPosition

interface MapCameraListener : MapPinListener {

  fun onCameraMove(position:CameraPosition){}

  fun onCameraMoveStarted(reason: Int){}
}
