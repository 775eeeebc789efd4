/*
 * Shows a single marker for the currently chosen geocache, drawn above other markers and styled by
 * whether it is selected and whether its owner is the current user. Each annotate call removes the
 * previous marker and adds a new one. Changing the selected flag rebuilds the marker for the
 * remembered stub.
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


public final class SelectedCacheAnnotator extends Annotator<GeocacheStub> {

	private final Context context;

	/**
	 * Compared with the stub owner's public guid to decide whether the icon uses the owner's
	 * badge.
	 */
	private final String userGuid;

	private GeocacheStub stub;

	private Marker marker;

	/**
	 * Starts true, so the first marker drawn uses the selected icon and anchor.
	 */
	private boolean selected;

	public SelectedCacheAnnotator(Context context, GoogleMap map, String userGuid) {
		super(map);
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(map, "map");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userGuid, "userGuid");
		this.context = context;
		this.userGuid = userGuid;
		selected = true;
	}

	public final boolean isSelected() {
		return selected;
	}

	private MarkerOptions createMarkerOptions(GeocacheStub data) {
		MarkerOptions options = new MarkerOptions();

		// Uses the display position rather than the raw latLng used by the plain annotator. The
		// zIndex of 1 keeps this marker above markers at the default 0.
		options.position(data.getDisplayLatLng());
		options.anchor(0.5f, GMapV2Direction.toAlpha(selected));
		options.icon(createIcon(data, selected));
		options.zIndex(1.0f);
		return options;
	}

	public final Marker getMarker() {
		return marker;
	}

	/**
	 * Does nothing when the value is unchanged. Before any stub has been annotated, only the flag
	 * changes.
	 */
	public final void setSelected(boolean value) {
		if (selected != value) {
			selected = value;
			if (null != stub) {
				doAnnotate(stub);
			}
		}
	}

	@Override
	protected void doAnnotate(GeocacheStub data) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
		stub = data;
		// Removing the old marker first keeps at most one marker from this annotator on the map.
		if (marker != null) {
			marker.remove();
		}
		marker = map.addMarker(createMarkerOptions(data));
	}

	private BitmapDescriptor createIcon(GeocacheStub data, boolean selected) {
		// The badge resource depends on the stub, on whether it has corrected coordinates, and on
		// whether the current user owns it. A value of 0 makes the unselected icon fall back to
		// the type's plain drawable.
		int res = MapIcons.getStubBadgeIconRes(data, data.correctedCoordinate != null, kotlin.jvm.internal.Intrinsics.areEqual((Object) data.owner.publicGuid, (Object) userGuid));

		Bitmap bitmap;
		if (selected) {
			bitmap = MapIcons.getCacheTypeIcon(context, data.type, res, true);
		} else {
			bitmap = MapIcons.getResourceBitmap(context, res == 0 ? data.type.iconResId : res);
		}
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(descriptor, "BitmapDescriptorFactory.fromBitmap(pin)");
		return descriptor;
	}
}
