/*
 * Writes a result list presenter into a geocache attributes activity's presenter field.
 */
package com.pridetix.geocaching.intro.activities;

import mvp.ResultListPresenter;

public final class GeocacheAttributesActivityInjector {
  public static void setPresenter(GeocacheAttributesActivity instance,
      ResultListPresenter presenter) {
    instance.presenter = presenter;
  }
}
