/*
 * Second coordinate-carrying details event; like its sibling, it passes null to the base and holds
 * the LatLng itself.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.google.android.gms.maps.model.LatLng;

public final class GeocacheDetailsLatLngEventB extends GeocacheDetailsBase {
  private LatLng latLng;

  public final LatLng getLatLng() {
    return latLng;
  }

  protected GeocacheDetailsLatLngEventB(LatLng latLng) {
    super(null);
    this.latLng = latLng;
  }
}
