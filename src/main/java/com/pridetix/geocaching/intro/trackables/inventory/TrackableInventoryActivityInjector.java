/*
 * Static setters that write each dependency straight into TrackableInventoryActivity's fields, so
 * those fields must stay package-visible. Each call only overwrites its own field, so the order of
 * calls does not matter.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.GeocacheDatabaseHelper;

public final class TrackableInventoryActivityInjector {
  public static void injectPresenterFactory(
      TrackableInventoryActivity instance, GeocacheDatabaseHelper presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
  
  public static void injectTrackablesService(
      TrackableInventoryActivity instance, TrackableService trackablesService) {
    instance.trackablesService = trackablesService;
  }
  
  public static void injectSession(
      TrackableInventoryActivity instance, UserProfile session) {
    instance.session = session;
  }
}
