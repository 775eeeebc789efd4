/*
 * Writes a text input presenter into a deep-link activity's presenter field.
 */
package com.pridetix.geocaching.intro.activities;

import mvp.TextInputPresenter;

public final class DeepLinkActivityInjector {
  public static void setDeepLinkHandler(DeepLinkActivity instance, TextInputPresenter presenter) {
    instance.presenter = presenter;
  }
}
