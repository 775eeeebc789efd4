/*
 * Assigns the presenter and user fields of a GeocacheDetailsActivity from outside it; each helper
 * writes one field directly, in any order.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class GeocacheDetailsActivityInjector {
  /**
   * Manually Injects
   */
  public static void injectPresenter(GeocacheDetailsActivity instance,
      GeocacheDetailsPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Manually Injects
   */
  public static void injectGeocache(GeocacheDetailsActivity instance, UserProfile geocache) {
    instance.user = geocache;
  }
}
