/*
 * Sets the fragment's repository, service and session fields from outside the fragment. Each
 * setter writes one field directly, with no null check, and the three can be called in any order.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.GeocacheDatabaseHelper;

import services.TrackableService;

public final class TrackableLogsFragmentInjector {
  public static void setLogRepository(TrackableLogsFragment instance,
      GeocacheDatabaseHelper logRepository) {
    instance.logRepository = logRepository;
  }

  public static void setLogService(TrackableLogsFragment instance, TrackableService logService) {
    instance.logService = logService;
  }

  public static void setSession(TrackableLogsFragment instance, UserProfile session) {
    instance.session = session;
  }
}
