/*
 * Draws geocache stubs as Google Maps markers and switches a marker to a highlighted icon when it
 * is selected. The base layer calls createOptions for each new stub, which places the marker at
 * the stub's coordinates with the unselected icon. selectMarker later maps a tapped marker back to
 * its stub and swaps in the selected icon and anchor.
 */
package com.pridetix.geocaching.intro.map.annotation;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.util.GeocacheConverter;
import com.pridetix.geocaching.intro.util.MarkerIconFactory;

import java.util.Collection;

public class GeocacheMarkerLayer extends MarkerLayer<GeocacheStub> {

    private final Context context;

    public GeocacheMarkerLayer(Context context, GoogleMap map) {
        super(map);
        this.context = context;
    }

    private BitmapDescriptor createIcon(GeocacheStub cacheStub, boolean isSelected) {
        return BitmapDescriptorFactory.fromBitmap(createBitmap(cacheStub, isSelected));
    }

    /**
     * Selected markers get an icon built from the cache type by MarkerIconFactory.getCacheIcon,
     * while unselected ones use the type's plain drawable resource.
     */
    private Bitmap createBitmap(GeocacheStub cacheStub, boolean isSelected) {
        return isSelected
                ?MarkerIconFactory.getCacheIcon(context, cacheStub.type, 0, true)
                : MarkerIconFactory.getDrawableBitmap(context, cacheStub.type.iconResId);
    }

    @Override
    protected void draw(Collection<GeocacheStub> items) {
        super.draw(items);
    }

    @Override
    protected MarkerOptions createOptions(GeocacheStub item) {
        // Null from the base class means no marker is drawn, so the stub is only decorated when
        // options exist.
        MarkerOptions result = super.createOptions(item);
        if (result != null) {
            result.position(item.latLng);
            float alpha = GeocacheConverter.alphaFor(false);
            result.anchor(0.5f, alpha);
            result.icon(createIcon(item, false));
        }
        return result;
    }

    /**
     * Returns null and leaves the marker untouched when it does not belong to this layer.
     */
    public GeocacheStub selectMarker(Marker marker) {
        GeocacheStub stub = getItem(marker);
        if (stub != null) {
            marker.setIcon(createIcon(stub, true));
            marker.setAnchor(0.5f, GeocacheConverter.alphaFor(true));
        }
        return stub;
    }
}
