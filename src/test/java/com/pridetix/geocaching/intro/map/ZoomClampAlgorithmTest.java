package com.pridetix.geocaching.intro.map;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import org.junit.Test;

import java.util.Arrays;

public class ZoomClampAlgorithmTest {

    private static ClusterItem pin(double lat, double lng) {
        return new ClusterItem() {
            public LatLng getPosition() { return new LatLng(lat, lng); }
            public String getTitle() { return null; }
            public String getSnippet() { return null; }
            public Float getZIndex() { return null; }
        };
    }

    @Test
    public void fromTheThresholdZoomEveryCacheGetsItsOwnPin() {
        ZoomClampAlgorithm<ClusterItem> algorithm = new ZoomClampAlgorithm<>(new DistanceClusterAlgorithm<>(70), 13);
        // Two caches about 375 m apart: one cluster up to zoom 13 for the wrapped algorithm, but
        // from zoom 13 on it is asked for zoom 99.
        algorithm.addItems(Arrays.asList(pin(47.6, -122.3), pin(47.6, -122.295)));

        assertEquals(1, algorithm.getClusters(12.9f).size());
        assertEquals(2, algorithm.getClusters(13f).size());
        assertEquals(2, algorithm.getItems().size());
    }
}
