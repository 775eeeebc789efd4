/*
 * Writes a souvenir presenter into a souvenir list activity's presenter field.
 */
package com.pridetix.geocaching.intro.activities;

import mvp.SouvenirPresenter;

public final class SouvenirListActivityInjector {
  public static void setSouvenirProvider(SouvenirListActivity instance,
      SouvenirPresenter presenter) {
    instance.presenter = presenter;
  }
}
