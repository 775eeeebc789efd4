/*
 * Feeds geocache stubs into a ClusterManager and draws them through GeocacheClusterRenderer.
 * Clustering runs through a chain of algorithms: distance grouping, then a zoom clamp, then a
 * caching decorator. The manager re-clusters whenever the camera goes idle. Clicking a cluster
 * zooms in one level. Marker lookup and selection are handed to the renderer.
 */
package com.pridetix.geocaching.intro.map.annotation

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import com.pridetix.geocaching.intro.map.GeocacheClusterRenderer
import com.pridetix.geocaching.intro.map.ZoomClampAlgorithm
import com.pridetix.geocaching.intro.map.DistanceClusterAlgorithm
import com.pridetix.geocaching.intro.model.GeocacheNavigator
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.storage.UserPreferences
import com.pridetix.geocaching.intro.types.GeocacheStub

class ClusterMarkers(
    context: Context,
    map: GoogleMap,
    user: UserProfile,
    userPrefs: UserPreferences,
    navigator: GeocacheNavigator?
) : MapLayer<Collection<GeocacheStub>>(map) {

    /**
     * The manager is built first because the renderer takes it as a constructor argument.
     */
    private val clusterManager = ClusterManager<GeocacheStub>(context, map)
    private val renderer = GeocacheClusterRenderer(
        context, map, clusterManager, user, userPrefs, navigator, SHADOW_THRESHOLD
    )

    /**
     * The distance algorithm gets 70 and is wrapped by ZoomClampAlgorithm with MAX_ZOOM, and the
     * caching decorator wraps both; the manager uses only the outermost wrapper.
     */
    init {
        renderer.setAnimation(true)
        clusterManager.renderer = renderer
        val decorator = DistanceClusterAlgorithm<GeocacheStub>(70)
        val maxItemAlgorithm = ZoomClampAlgorithm(
            decorator,
            MAX_ZOOM
        )
        val cachedAlgorithm = PreCachingAlgorithmDecorator(maxItemAlgorithm)
        clusterManager.algorithm = cachedAlgorithm
        clusterManager.setOnClusterClickListener(ClusterClickListener<GeocacheStub>(map))
        // The manager becomes the map's camera idle listener, replacing any listener set there
        // earlier, so stopping a pan or zoom triggers re-clustering.
        map.setOnCameraIdleListener(clusterManager)
    }

    /**
     * Adds items without removing the current ones; existing stubs remain until clear() is called.
     */
    override fun draw(data: Collection<GeocacheStub>) {
        clusterManager.addItems(data)
        clusterManager.cluster()
    }

    fun getClusterItem(marker: Marker) = renderer.getClusterItem(marker)

    fun getMarker(stub: GeocacheStub) = renderer.getMarker(stub)

    fun onMarkerClick(clusterMarker: Marker) = clusterManager.onMarkerClick(clusterMarker)

    /**
     * Removes the items but does not call cluster(), so the markers stay drawn until the next
     * draw, refresh or camera idle.
     */
    override fun clear() {
        clusterManager.clearItems()
    }

    fun getStub(marker: Marker) = renderer.selectMarker(marker)

    /**
     * The renderer's selection is cleared before re-clustering, so the markers are rebuilt
     * unselected.
     */
    fun refresh() {
        renderer.clearSelection()
        clusterManager.cluster()
    }

    /**
     * Removing and then re-adding the stub makes clustering take up its new state; refreshStub
     * then updates the marker the renderer holds for it.
     */
    fun updateStub(stub: GeocacheStub) {
        clusterManager.removeItem(stub)
        clusterManager.addItem(stub)
        renderer.refreshStub(stub)
    }
    companion object {
        /**
         * MAX_ZOOM goes to ZoomClampAlgorithm, and SHADOW_THRESHOLD goes to the renderer.
         */
        private const val MAX_ZOOM = 13
        private const val SHADOW_THRESHOLD = 10
    }

    private class ClusterClickListener<T : ClusterItem>(private val map: GoogleMap) :
        ClusterManager.OnClusterClickListener<GeocacheStub> {

        /**
         * Centres on the cluster one zoom level closer, e.g. going from 10 to 11; returning true
         * consumes the click.
         */
        override fun onClusterClick(cluster: Cluster<GeocacheStub>): Boolean {
            val zoom = map.cameraPosition.zoom
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.position, zoom + 1))
            return true
        }
    }
}
