package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import com.pridetix.geocaching.intro.GeoApplication;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the one GeoApplication it was built with to the graph, as itself and as Context.
 */
@Module
public class ApplicationModule {
  private final GeoApplication application;

  public ApplicationModule(GeoApplication application) {
    this.application = application;
  }

  @Provides
  public GeoApplication provideApplication() {
    return application;
  }

  @Provides
  public Context provideContext() {
    return application;
  }
}
