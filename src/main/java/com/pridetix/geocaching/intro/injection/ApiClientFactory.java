package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import app.response.ApiClient;

import com.pridetix.geocaching.intro.GeoApplication;

import app.prefs.BuildPrefsHolder;

public final class ApiClientFactory implements d_2<ApiClient> {

  /**
   * Builds the ApiClient through ApiModule.createTryLocalInterceptor, using the application and
   * build prefs passed in on this call.
   */
  public static ApiClient provideApiClient(ApiModule instance,
      GeoApplication geoApplication,
      BuildPrefsHolder buildPrefsHolder) {
    return g_2.d(instance.createTryLocalInterceptor(geoApplication, buildPrefsHolder));
  }
}
