/*
 * Static setters that put a database helper, a trackable API service and a user profile straight
 * into a TrackableLogsFragment's fields, one field per call, with no null check.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.GeocacheDatabaseHelper;

public final class TrackableLogSetters {

  public static void injectRepository(TrackableLogsFragment fragment, GeocacheDatabaseHelper repository) {
    fragment.repository = repository;
  }

  public static void injectApiService(TrackableLogsFragment fragment, TrackableService apiService) {
    fragment.apiService = apiService;
  }

  public static void injectSession(TrackableLogsFragment fragment, UserProfile session) {
    fragment.session = session;
  }
}
