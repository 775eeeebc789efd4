/*
 * Clusters MapPinItem markers with a non-hierarchical distance-based algorithm wrapped in the
 * screen-based adapter, with the maximum clustering distance fixed at 70.
 */
package com.pridetix.geocaching.intro.map.rendering;

import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithmAdapter;

public final class ScreenBasedDistanceAlgorithm extends ScreenBasedAlgorithmAdapter<MapPinItem> {

    private static final int MAX_DISTANCE_BETWEEN_CLUSTERED_ITEMS = 70;

    public ScreenBasedDistanceAlgorithm() {
        super(new NonHierarchicalDistanceBasedAlgorithm<>());
    }

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        return MAX_DISTANCE_BETWEEN_CLUSTERED_ITEMS;
    }
}
