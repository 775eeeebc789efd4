/*
 * Draws cluster markers as a labelled square bitmap showing how many pins the cluster holds, while
 * single pins are still drawn by the base renderer. Groups below a fixed size appear as separate
 * pins. Larger groups get an icon made by a lazily built IconGenerator and kept in a small cache,
 * both when a cluster marker is first drawn and when an existing one is updated. Instances come
 * only from create, which takes the context and map from the manager.
 */
package com.pridetix.geocaching.intro.map.rendering

import android.content.Context
import android.util.LruCache
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView
import com.pridetix.geocaching.intro.R

/**
 * Clusters with fewer items than this are drawn as separate pins, so 9 nearby pins appear one by
 * one.
 */
private const val minClusterSize: Int = 10
/**
 * At most this many cluster icons stay cached; the least recently used one is evicted first.
 */
private const val cacheSize: Int = 6

class MapPinClusterRenderer private constructor(context: Context, map: GoogleMap, clusterManager: PinClusterManager) :
    BasePinClusterRenderer(context, map, clusterManager) {

    // Store a cache of the icon images which varies by number of pins in a cluster.
    private val iconCache = LruCache<Int, BitmapDescriptor>(cacheSize)

    /**
     * Built on first use, after construction, and then reused for every cluster icon.
     */
    private val iconGenerator: IconGenerator by lazy {
        IconGenerator(context).apply {
            setContentView(SquareTextView(context)
                .apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Horizontal padding is 11dp in pixels and vertical padding is half of it, so
                    // a density of 2.0 gives 22px and 11px.
                    val fourDp = (resources.displayMetrics.density * 11).toInt()
                    val twoDp = fourDp / 2
                    setPadding(fourDp, twoDp, fourDp, twoDp)
                    // IconGenerator writes the text passed to makeIcon into the view with this id.
                    id = R.id.amu_text
                })
            setTextAppearance(R.style.textAppearanceClusters)
            setBackground(ResourcesCompat.getDrawable(context.resources, R.drawable.cluster_marker, ContextThemeWrapper(context, R.style.CacheIconTheme_ClusterMarkerTheme).theme))
        }
    }

    private fun getClusterIcon(clusterSize: Int): BitmapDescriptor {
        // The key is the bucket value, so clusters of similar size share one bitmap.
        var bitmapDescriptor = iconCache[clusterSize]
        if (bitmapDescriptor == null) {
            bitmapDescriptor = fromBitmap(iconGenerator.makeIcon(getClusterText(clusterSize)))
            iconCache.put(clusterSize, bitmapDescriptor)
        }

        return bitmapDescriptor
    }

    override fun onBeforeClusterRendered(cluster: Cluster<MapPinItem>, markerOptions: MarkerOptions) {
        markerOptions.icon(getClusterIcon(getBucket(cluster)))
    }

    override fun onClusterUpdated(cluster: Cluster<MapPinItem>, marker: Marker) {
        // An existing marker is reused when its cluster changes, so its icon must be set again.
        marker.setIcon(getClusterIcon(getBucket(cluster)))
    }

    override fun shouldRenderAsCluster(cluster: Cluster<MapPinItem>): Boolean {
        return cluster.size >= minClusterSize
    }

    companion object {
        /**
         * Convenience method to create a renderer instance for the given [clusterManager], using its context and map.
         */
        fun create(clusterManager: PinClusterManager): MapPinClusterRenderer {
            return MapPinClusterRenderer(clusterManager.context, clusterManager.map, clusterManager)
        }
    }
}
