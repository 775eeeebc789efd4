/*
 * Places a MapTypePresenter in a MapTypeSelectionActivity's presenter field, replacing the earlier
 * value.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.mvp.MapTypePresenter;

public final class MapTypeSelectionActivityInjector {
  public static void setPresenter(MapTypeSelectionActivity instance, MapTypePresenter presenter) {
    instance.presenter = presenter;
  }
}
