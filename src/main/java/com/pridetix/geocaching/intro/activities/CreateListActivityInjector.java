/*
 * Static setters that hand a list service and a geocache database helper to a create-list activity
 * by writing its fields directly, one field per call.
 */
package com.pridetix.geocaching.intro.activities;

import app.database.GeocacheDatabaseHelper;

import com.welviro.api.list.ListService;

public final class CreateListActivityInjector {
  public static void setListService(CreateListActivity instance, ListService listService) {
    instance.listService = listService;
  }

  public static void setDatabaseHelper(CreateListActivity instance, GeocacheDatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }
}
