/*
 * Assigns a location presenter to a location prompt activity's presenter field.
 */
package com.pridetix.geocaching.intro.activities;

import mvp.LocationPresenter;

public final class LocationPromptActivityInjector {
  public static void setPresenter(LocationPromptActivity instance, LocationPresenter presenter) {
    instance.presenter = presenter;
  }
}
