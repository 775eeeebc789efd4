/*
 * Static setters that assign a list service and a user profile directly to the fields of an
 * add-to-list activity; each call replaces only its own field.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.model.UserProfile;

public final class AddGeocacheToListActivityInjector {
  public static void setListService(AddGeocacheToListActivity instance, ListService listService) {
    instance.listService = listService;
  }

  public static void setUser(AddGeocacheToListActivity instance, UserProfile user) {
    instance.user = user;
  }
}
