/*
 * Draws one plain marker per geocache stub, placed at its latLng and iconed by its cache type, and
 * lets a caller switch a marker to the selected-style icon. Marker bookkeeping comes from
 * MarkerAnnotator; this class only fills in the options and builds the icons.
 */
package com.pridetix.geocaching.intro.map.annotators;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.util.GMapV2Direction;
import com.pridetix.geocaching.intro.util.MapIcons;

import java.util.Collection;

public class GeocacheMarkerAnnotator extends MarkerAnnotator<GeocacheStub> {

	private final Context context;

	public GeocacheMarkerAnnotator(Context context, GoogleMap map) {
		super(map);
		this.context = context;
	}

	/**
	 * Returns null and leaves the marker untouched when the marker was not created by this
	 * annotator. Otherwise it swaps in the selected icon and its matching anchor.
	 */
	public GeocacheStub selectMarker(Marker marker) {
		GeocacheStub stub = getItem(marker);
		if (null != stub) {
			marker.setIcon(createIcon(stub, true));
			marker.setAnchor(0.5f, GMapV2Direction.toAlpha(true));
		}
		return stub;
	}

	@Override
	protected void doAnnotate(Collection<GeocacheStub> data) {
		super.doAnnotate(data);
	}

	@Override
	protected MarkerOptions createMarkerOptions(GeocacheStub data) {
		// The base returns its shared options object, so position, anchor and icon are overwritten
		// on it for each stub before addMarker reads them.
		MarkerOptions options = super.createMarkerOptions(data);
		if (options != null) {
			options.position(data.latLng);
			options.anchor(0.5f, GMapV2Direction.toAlpha(false));
			options.icon(createIcon(data, false));
		}
		return options;
	}

	/**
	 * Selected icons come from getCacheTypeIcon with 0 in the slot where SelectedCacheAnnotator
	 * passes a badge resource. Unselected icons are the type's plain drawable.
	 */
	private Bitmap createBitmap(GeocacheStub data, boolean selected) {
		Bitmap bitmap;
		if (selected) {
			bitmap = MapIcons.getCacheTypeIcon(context, data.type, 0, true);
		} else {
			bitmap = MapIcons.getResourceBitmap(context, data.type.iconResId);
		}
		return bitmap;
	}

	private BitmapDescriptor createIcon(GeocacheStub data, boolean selected) {
		Bitmap bitmap = createBitmap(data, selected);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
