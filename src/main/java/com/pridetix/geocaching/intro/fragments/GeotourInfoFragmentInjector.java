/*
 * A static setter that puts a GeotourService into a GeotourInfoFragment's geotourService field,
 * replacing any earlier value.
 */
package com.pridetix.geocaching.intro.fragments;

import com.welviro.api.geotours.GeotourService;

@SuppressWarnings("unused")
public final class GeotourInfoFragmentInjector {

  // Fields injection
  public static void injectGeotourService(
      GeotourInfoFragment target, GeotourService pushSubscriptionService) {
    target.geotourService = pushSubscriptionService;
  }
}
