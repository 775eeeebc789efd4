/*
 * Draws every pin as its own marker, because shouldRenderAsCluster returns false for any cluster;
 * all styling comes from PinClusterRenderer. Instances come only from create.
 */
package app.map.pins

import android.content.Context
import app.prefs.UserMapPrefs
import app.state.ItemsStateHolder
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.Cluster

/**
 * Renders pins on the map without ever rendering them as clusters.
 */
class PinRenderer private constructor(
    context: Context,
    map: GoogleMap,
    mapPinManager: PinManager,
    userMapPrefs: UserMapPrefs,
    forYouPinsFlow: ItemsStateHolder
) : PinClusterRenderer(context, map, mapPinManager, userMapPrefs, forYouPinsFlow) {

    override fun shouldRenderAsCluster(cluster: Cluster<MapPin>): Boolean {
        return false
    }

    companion object {
        fun create(
            mapPinManager: PinManager,
            userMapPrefs: UserMapPrefs,
            forYouPinsFlow: ItemsStateHolder
        ): PinRenderer {
            // Context and map come from the manager, so the manager must exist first. This matches
            // PinManager.create, which builds the manager and then hands it to its renderer
            // factory.
            return PinRenderer(
                    mapPinManager.context,
                    mapPinManager.map,
                    mapPinManager,
                    userMapPrefs,
                    forYouPinsFlow
            )
        }
    }
}
