/*
 * Assigns a list service and a user profile into a BookmarkGeocacheActivity's fields.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.model.UserProfile;

public final class BookmarkGeocacheActivityInjector {
  public static void setListService(BookmarkGeocacheActivity instance, ListService listService) {
    instance.listService = listService;
  }

  public static void setSession(BookmarkGeocacheActivity instance, UserProfile session) {
    // The session argument is stored in the field named user.
    instance.user = session;
  }
}
