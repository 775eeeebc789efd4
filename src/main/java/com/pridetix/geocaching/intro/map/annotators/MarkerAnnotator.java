/*
 * Keeps a two-way mapping between items and the markers made for them, so each item gets at most
 * one marker across repeated annotate calls. Subclasses supply the marker options and may restyle
 * an existing marker through updateMarker.
 */
package com.pridetix.geocaching.intro.map.annotators;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class MarkerAnnotator<T> extends Annotator<Collection<T>> {

	/**
	 * Both maps use hashing, so T needs consistent equals and hashCode for an item to find its
	 * existing marker.
	 */
	private Map<Marker, T> markerToItem = new HashMap<>();
	private Map<T, Marker> itemToMarker = new HashMap<>();
	/**
	 * One instance, returned for every item by the default createMarkerOptions.
	 */
	private MarkerOptions markerOptions = new MarkerOptions();

	public MarkerAnnotator(GoogleMap map) {
		super(map);
	}

	protected MarkerOptions createMarkerOptions(T data) {
		return markerOptions;
	}

	public Marker getMarker(T data) {
		return itemToMarker.get(data);
	}

	public T getItem(Marker marker) {
		return markerToItem.get(marker);
	}

	@Override
	protected void doAnnotate(Collection<T> data) {
		for (T marker : data) {
			Marker m = itemToMarker.get(marker);
			if (m == null) {
				MarkerOptions options = createMarkerOptions(marker);
				// A null from createMarkerOptions skips the item and leaves it unmapped, so a
				// later annotate call tries again.
				if (options != null) {
					m = map.addMarker(options);
					markerToItem.put(m, marker);
					itemToMarker.put(marker, m);
				}
			} else {
				// Both entries are put again in case updateMarker returned a different marker than
				// the one stored.
				m = updateMarker(m, marker);
				markerToItem.put(m, marker);
				itemToMarker.put(marker, m);
			}
		}
	}

	protected Marker updateMarker(Marker m, T data) {
		return m;
	}
}
