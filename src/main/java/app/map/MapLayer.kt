/*
 * Base map layer whose public show just hands data to the subclass's draw.
 */
package app.map

import com.google.android.gms.maps.GoogleMap

abstract class MapLayer<T>(protected val map: GoogleMap) {

    protected abstract fun draw(data: T)

    fun show(data: T) {
        draw(data)
    }
}
