/*
 * Event carrying a map coordinate for the details screen; the base gets null, and this subclass
 * keeps the coordinate.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.google.android.gms.maps.model.LatLng;

public final class GeocacheDetailsLatLngEventA extends GeocacheDetailsBase {
  private LatLng latLng;

  public final LatLng getLatLng() {
    return latLng;
  }

  protected GeocacheDetailsLatLngEventA(LatLng latLng) {
    super(null);
    this.latLng = latLng;
  }
}
