/*
 * Keeps markers and items linked both ways while drawing a collection: unknown items get a new
 * marker from createOptions, and known ones go through updateMarker. draw never removes markers.
 */
package com.pridetix.geocaching.intro.map.annotation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class MarkerLayer<T> extends MapLayer<Collection<T>> {
    private Map<Marker, T> markersToItems = new HashMap<>();
    /**
     * Item lookup uses T's equals and hashCode, so equal items share one marker.
     */
    private Map<T, Marker> itemsToMarkers = new HashMap<>();
    private MarkerOptions defaultOptions;

    public MarkerLayer(GoogleMap map) {
        super(map);
        defaultOptions = new MarkerOptions();
    }

    @Override
    protected void draw(Collection<T> items) {
        for (T item : items) {
            Marker marker = itemsToMarkers.get(item);
            if (marker == null) {
                MarkerOptions options = createOptions(item);
                // Null options skip the item, so no marker is added and no mapping is recorded.
                if (options != null) {
                    marker = map.addMarker(options);
                    markersToItems.put(marker, item);
                    itemsToMarkers.put(item, marker);
                }
            } else {
                // Both maps are re-put because updateMarker may return a different marker.
                marker = updateMarker(marker, item);
                markersToItems.put(marker, item);
                itemsToMarkers.put(item, marker);
            }
        }
    }

    /**
     * Returns the same shared options instance on every call unless overridden.
     */
    protected MarkerOptions createOptions(T item) {
        return defaultOptions;
    }

    protected Marker updateMarker(Marker marker, T item) {
        return marker;
    }

    public T getItem(Marker marker) {
        return markersToItems.get(marker);
    }

    public Marker getMarker(T item) {
        return itemsToMarkers.get(item);
    }
}
