/*
 * Checks that a distance-based clustering algorithm merges cache pins lying close together into
 * one cluster at a low zoom and splits them at a high zoom. The test builds pins as anonymous
 * ClusterItems, adds three, removes one, then asks for clusters at two zoom levels and compares
 * cluster counts, sizes and the remaining item count.
 */
package com.pridetix.geocaching.intro.map;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class DistanceClusterAlgorithmTest {

    /**
     * Each pin has only a position; its title, snippet and z-index return null.
     */
    private static ClusterItem pin(double lat, double lng) {
        return new ClusterItem() {
            public LatLng getPosition() { return new LatLng(lat, lng); }
            public String getTitle() { return null; }
            public String getSnippet() { return null; }
            public Float getZIndex() { return null; }
        };
    }

    /**
     * A TreeSet sorts the sizes and drops duplicates, so two single-item clusters would give just
     * {1}.
     */
    private static Set<Integer> sizes(Set<? extends Cluster<ClusterItem>> clusters) {
        Set<Integer> sizes = new TreeSet<>();
        for (Cluster<ClusterItem> cluster : clusters) sizes.add(cluster.getSize());
        return sizes;
    }

    @Test
    public void nearbyCachesShareAPinUntilZoomedIn() {
        DistanceClusterAlgorithm<ClusterItem> algorithm = new DistanceClusterAlgorithm<>(70);
        ClusterItem removed = pin(47.7, -122.4);
        algorithm.addItems(Arrays.asList(pin(47.6, -122.3), pin(47.6001, -122.3001), removed));
        // Removal passes the very instance that was added, since the anonymous items keep Object's
        // identity equals.
        algorithm.removeItem(removed);

        // 70 px at zoom 10 is about 2.6 km here: the two caches ~14 m apart form one cluster.
        Set<? extends Cluster<ClusterItem>> clusters = algorithm.getClusters(10);
        assertEquals(1, clusters.size());
        assertEquals(new TreeSet<>(Arrays.asList(2)), sizes(clusters));
        // At zoom 21 they are more than 70 px apart and get a pin each.
        assertEquals(2, algorithm.getClusters(21).size());
        // Asking for clusters at two zooms leaves the item count at two.
        assertEquals(2, algorithm.getItems().size());
    }
}
