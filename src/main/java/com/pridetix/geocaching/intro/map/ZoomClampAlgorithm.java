package com.pridetix.geocaching.intro.map;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.Algorithm;

import java.util.Collection;
import java.util.Set;

/**
 * Wraps another clustering algorithm and, from the threshold zoom on, always asks it for clusters
 * at zoom 99. With threshold 13, zoom 12.9 is passed through unchanged, while 13.0 and 17.5 both
 * get the zoom-99 result.
 */
public class ZoomClampAlgorithm<T extends ClusterItem> implements Algorithm<T> {

	private final Algorithm<T> algorithm;
	private final int threshold;

	public ZoomClampAlgorithm(Algorithm<T> algorithm, int threshold) {
		this.algorithm = algorithm;
		this.threshold = threshold;
	}

	@Override
	public void addItem(T item) {
		algorithm.addItem(item);
	}

	@Override
	public void addItems(Collection<T> items) {
		algorithm.addItems(items);
	}

	@Override
	public void clearItems() {
		algorithm.clearItems();
	}

	@Override
	public Set<? extends Cluster<T>> getClusters(double zoom) {
		// At or above the threshold, ask for clusters at zoom 99 instead of the real zoom
		if (zoom >= threshold) {
			return algorithm.getClusters(99.0);
		} else {
			return algorithm.getClusters(zoom);
		}
	}

	@Override
	public Collection<T> getItems() {
		return algorithm.getItems();
	}

	@Override
	public void removeItem(T item) {
		algorithm.removeItem(item);
	}
}
