/*
 * Marker interface that adds nothing beyond MapPinModel.
 */
package com.pridetix.geocaching.intro.map.rendering;

public interface MapClusterRenderer extends MapPinModel {}
