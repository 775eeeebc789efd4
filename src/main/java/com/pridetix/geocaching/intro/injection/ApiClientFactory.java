package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.response.ApiClient;

import com.pridetix.geocaching.intro.GeoApplication;

import app.prefs.BuildPrefsHolder;

public final class ApiClientFactory implements Factory<ApiClient> {

  /**
   * Builds the ApiClient through ApiModule.createTryLocalInterceptor, using the application and
   * build prefs passed in on this call.
   */
  public static ApiClient provideApiClient(ApiModule instance,
      GeoApplication geoApplication,
      BuildPrefsHolder buildPrefsHolder) {
    return Preconditions.checkNotNullFromProvides(instance.createTryLocalInterceptor(geoApplication, buildPrefsHolder));
  }
}
