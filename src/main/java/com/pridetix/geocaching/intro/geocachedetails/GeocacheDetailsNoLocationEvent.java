/*
 * Details event with no payload; it passes null to the base.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public final class GeocacheDetailsNoLocationEvent extends GeocacheDetailsBase {
  public GeocacheDetailsNoLocationEvent() {
    super(null);
  }
}
