/*
 * Wraps one GeoApplication and exposes it both under its own type and as an Android Context.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.GeoApplication;

public class ApplicationModule {

  private final GeoApplication application;

  public ApplicationModule(GeoApplication application) {
    this.application = application;
  }

  public GeoApplication getApplication() {
    return this.application;
  }

  /**
   * Returns the same stored object as getApplication(), widened to Context.
   */
  public Context getContext() {
    return this.application;
  }
}
