/*
 * Groups map items into clusters by screen distance at a given zoom. Items are projected once into
 * a unit square and kept both in an insertion-ordered list and in a quad tree. All access to the
 * two is guarded by the quadTree lock. getClusters walks the list. Each unvisited item searches a
 * square around itself sized from clusterSize and the zoom. The item becomes a lone cluster or the
 * seed of a cluster that claims neighbours. A neighbour moves only if it is at least as close to
 * the new seed as to its current one.
 */
package com.pridetix.geocaching.intro.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.AbstractAlgorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An algorithm that groups items whose points lie within clusterSize pixels of each other
 * at the requested zoom level.
 */
public class DistanceClusterAlgorithm<T extends ClusterItem> extends AbstractAlgorithm<T> {

    /**
     * A world width of 1 maps every position into the unit square covered by quadTree.
     */
    private static final SphericalMercatorProjection projection = new SphericalMercatorProjection(1);

    private int clusterSize = 70;

    /**
     * items gives clustering passes their order, and quadTree answers the range queries over the
     * same wrappers. Both are modified only while holding the quadTree lock.
     */
    private final Collection<SingleItemCluster<T>> items = new ArrayList<SingleItemCluster<T>>();
    private final PointQuadTree<SingleItemCluster<T>> quadTree =
            new PointQuadTree<SingleItemCluster<T>>(0, 1, 0, 1);

    /**
     * @param clusterSize the clustering distance in pixels
     */
    public DistanceClusterAlgorithm(int clusterSize) {
        this.clusterSize = clusterSize;
    }

    @Override
    public boolean addItem(T item) {
        SingleItemCluster<T> clusterItem = new SingleItemCluster<T>(item);
        synchronized (quadTree) {
            items.add(clusterItem);
            quadTree.add(clusterItem);
        }
        return true;
    }

    @Override
    public boolean addItems(Collection<T> items) {
        // Always returns true, since addItem always does.
        for (T item : items) {
            addItem(item);
        }
        return true;
    }

    @Override
    public void clearItems() {
        synchronized (quadTree) {
            items.clear();
            quadTree.clear();
        }
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        // Converts pixels to world units: at integer zoom z the world is 256·2^z pixels wide.
        // Example: clusterSize 70 at zoom 10.7 truncates to z = 10, giving 70 / 1024 / 256 ≈
        // 0.000267.
        final double pixelSearchDistance = clusterSize / Math.pow(2, (int) zoom) / 256;

        final Set<SingleItemCluster<T>> visitedItems = new HashSet<SingleItemCluster<T>>();
        final Set<Cluster<T>> outputClusters = new HashSet<Cluster<T>>();
        final Map<SingleItemCluster<T>, Double> itemToPixelDistance = new HashMap<SingleItemCluster<T>, Double>();
        final Map<SingleItemCluster<T>, StaticCluster<T>> ownerMap = new HashMap<SingleItemCluster<T>, StaticCluster<T>>();

        synchronized (quadTree) {
            // Seeds are taken in insertion order, so the first unvisited item of a group becomes
            // its cluster's centre.
            for (SingleItemCluster<T> item : items) {
                if (visitedItems.contains(item)) {
                    // Already belongs to a cluster.
                    continue;
                }

                // The square is centred on the item and pixelSearchDistance wide in total, half on
                // each side.
                final Bounds searchBounds =
                        boundsAround(item.getPoint(), pixelSearchDistance);
                final Collection<SingleItemCluster<T>> inBounds = quadTree.search(searchBounds);

                // The search always contains the item itself, so a size of 1 means no neighbours.
                // The wrapper is then output directly as a size-1 cluster with distance 0.
                if (inBounds.size() == 1) {
                    // Only the point - no clustering needed.
                    outputClusters.add(item);
                    visitedItems.add(item);
                    itemToPixelDistance.put(item, 0.0d);
                } else {
                    // The cluster is positioned at the seed item, not at the average of its
                    // members.
                    final StaticCluster<T> cluster = new StaticCluster<T>(item.item.getPosition());
                    outputClusters.add(cluster);

                    for (SingleItemCluster<T> inBoundsItem : inBounds) {
                        // An already-claimed item keeps its cluster when its recorded squared
                        // distance is strictly smaller. On a tie it moves to the newer cluster.
                        final Double currentPixelDistance = itemToPixelDistance.get(inBoundsItem);
                        // Squared world-unit distances are only compared with each other, so no
                        // square root is needed.
                        final double newPixelDistance = distanceSquared(inBoundsItem.getPoint(), item.getPoint());
                        if (currentPixelDistance != null) {
                            if (currentPixelDistance < newPixelDistance) {
                                continue;
                            }
                            // Item was in a different cluster, remove it.
                            ownerMap.get(inBoundsItem).remove(inBoundsItem.item);
                        }
                        // Move item to the closer cluster.
                        itemToPixelDistance.put(inBoundsItem, newPixelDistance);
                        cluster.add(inBoundsItem.item);
                        ownerMap.put(inBoundsItem, cluster);
                    }
                    // Every item in the box is marked visited, including those that stayed with a
                    // closer cluster, so none of them seeds another cluster.
                    visitedItems.addAll(inBounds);

                }
            }
        }
        return outputClusters;
    }

    @Override
    public Collection<T> getItems() {
        final List<T> results = new ArrayList<T>();
        synchronized (quadTree) {
            for (SingleItemCluster<T> item : items) {
                results.add(item.item);
            }
        }
        return results;
    }

    @Override
    public boolean removeItem(T item) {
        // A fresh wrapper finds the stored one because equals and hashCode delegate to the wrapped
        // item.
        SingleItemCluster<T> clusterItem = new SingleItemCluster<T>(item);
        synchronized (quadTree) {
            items.remove(clusterItem);
            // items is an ArrayList, so one equal entry is removed from it. The returned value
            // reflects only the quad tree removal.
            return quadTree.remove(clusterItem);
        }
    }

    @Override
    public boolean removeItems(Collection<T> items) {
        boolean removed = false;
        for (T item : items) {
            // The non-short-circuit |= still removes every item and reports true if any one was
            // removed.
            removed |= removeItem(item);
        }
        return removed;
    }

    @Override
    public boolean updateItem(T item) {
        // If the item was absent, && skips addItem and false is returned, so an update never
        // inserts a new item. A moved item gets its new projected point through this
        // remove-and-add.
        return removeItem(item) && addItem(item);
    }

    @Override
    public void setMaxDistanceBetweenClusteredItems(int maxDistance) {
        clusterSize = maxDistance;
    }

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        return clusterSize;
    }

    private double distanceSquared(Point p1, Point p2) {
        return (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y);
    }

    private Bounds boundsAround(Point point, double size) {
        return new Bounds(point.x - size / 2, point.x + size / 2, point.y - size / 2, point.y + size / 2);
    }

    /**
     * A cluster that contains exactly one item.
     */
    private static class SingleItemCluster<T extends ClusterItem> implements PointQuadTree.Item, Cluster<T> {
        private final T item;
        private final LatLng position;
        private final Point point;

        private Set<T> itemSet;

        private SingleItemCluster(T item) {
            this.item = item;
            position = item.getPosition();
            point = projection.toPoint(position);

            itemSet = Collections.singleton(item);
        }

        @Override
        public Point getPoint() {
            return point;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public Set<T> getItems() {
            return itemSet;
        }

        @Override
        public boolean equals(Object other) {
            // Equality ignores the cached position and point, so wrappers for the same item match
            // even after the item has moved.
            if (!(other instanceof SingleItemCluster)) {
                return false;
            }
            return ((SingleItemCluster) other).item.equals(item);
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }
    }
}
