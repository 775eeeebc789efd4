/*
 * Clusters MapPin markers using the maps utility library's non-hierarchical distance-based
 * algorithm, wrapped in its screen-based adapter.
 */
package app.map.pins;

import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithmAdapter;

public final class NonHierarchicalClusterAlgorithm extends ScreenBasedAlgorithmAdapter<MapPin> {
  public NonHierarchicalClusterAlgorithm() {
    super(new NonHierarchicalDistanceBasedAlgorithm<>());
  }
}
