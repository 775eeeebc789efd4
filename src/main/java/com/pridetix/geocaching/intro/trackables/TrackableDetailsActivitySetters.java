/*
 * Static setters write a fetcher, a user profile and a service straight into package-visible
 * fields of TrackableDetailsActivity, overwriting any earlier value without checks.
 */
package com.pridetix.geocaching.intro.trackables;

import api.TrackableService;

import com.pridetix.geocaching.intro.model.TrackableFetcher;
import com.pridetix.geocaching.intro.model.UserProfile;

public final class TrackableDetailsActivitySetters {

  public static void setTrackableFetcher(TrackableDetailsActivity target, TrackableFetcher value) {
    target.trackableFetcher = value;
  }

  public static void setUserProfile(TrackableDetailsActivity target, UserProfile value) {
    // The profile goes into the field named user.
    target.user = value;
  }

  public static void setTrackableService(TrackableDetailsActivity target, TrackableService value) {
    target.trackableService = value;
  }
}
