/*
 * Writes an item list presenter into a paging education activity's presenter field.
 */
package com.pridetix.geocaching.intro.activities;

import mvp.ItemListPresenter;

public final class PagingEducationActivityInjector {
  public static void setPresenter(PagingEducationActivity instance,
      ItemListPresenter presenter) {
    instance.presenter = presenter;
  }
}
