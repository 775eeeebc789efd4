/*
 * Static setter that assigns a UserProfile, passed as geotourCache, to a GeotourSearchActivity's
 * user field.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class GeotourSearchActivityInjector {
  public static void setGeotourCache(GeotourSearchActivity instance, UserProfile geotourCache) {
    instance.user = geotourCache;
  }
}
