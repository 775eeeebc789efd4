/*
 * Wraps another clustering algorithm and forwards each call to it unchanged, except getClusters.
 * Once the camera zoom reaches a threshold, getClusters stops passing the real zoom. Every zoom at
 * or above the threshold therefore sends the same request to the wrapped algorithm, and the
 * grouping stops varying as the camera zooms further.
 */
package com.pridetix.geocaching.intro.map;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.Algorithm;

import java.util.Collection;
import java.util.Set;

public class ZoomClampAlgorithm<T extends ClusterItem> implements Algorithm<T> {

	private final Algorithm<T> algorithm;
	/**
	 * Whole-number zoom level compared against the float camera zoom. With 13, a zoom of 12.9
	 * passes through unchanged, while 13.0 or 17.5 is replaced.
	 */
	private final int threshold;

	public ZoomClampAlgorithm(Algorithm<T> algorithm, int threshold) {
		this.algorithm = algorithm;
		this.threshold = threshold;
	}

	@Override
	public boolean addItem(T item) {
		return algorithm.addItem(item);
	}

	@Override
	public boolean addItems(Collection<T> items) {
		return algorithm.addItems(items);
	}

	@Override
	public void clearItems() {
		algorithm.clearItems();
	}

	@Override
	public Set<? extends Cluster<T>> getClusters(float zoom) {
		// At or above the threshold, ask for clusters at zoom 99 instead of the real zoom
		if (zoom >= threshold) {
			// The fixed 99 lies beyond any zoom the map reaches. The wrapped algorithm therefore
			// gets one constant zoom for the whole clamped range.
			return algorithm.getClusters(99f);
		} else {
			return algorithm.getClusters(zoom);
		}
	}

	@Override
	public Collection<T> getItems() {
		return algorithm.getItems();
	}

	@Override
	public boolean removeItem(T item) {
		return algorithm.removeItem(item);
	}

	@Override
	public boolean updateItem(T item) {
		return algorithm.updateItem(item);
	}

	@Override
	public boolean removeItems(Collection<T> items) {
		return algorithm.removeItems(items);
	}

	@Override
	public void setMaxDistanceBetweenClusteredItems(int maxDistance) {
		algorithm.setMaxDistanceBetweenClusteredItems(maxDistance);
	}

	@Override
	public int getMaxDistanceBetweenClusteredItems() {
		return algorithm.getMaxDistanceBetweenClusteredItems();
	}

	@Override
	public void lock() {
		algorithm.lock();
	}

	@Override
	public void unlock() {
		algorithm.unlock();
	}
}
