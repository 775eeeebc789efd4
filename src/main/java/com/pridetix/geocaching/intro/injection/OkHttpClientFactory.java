package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import okhttp3.v_2;

import app.prefs.BuildPrefsHolder;
import app.response.ApiClient;

public final class OkHttpClientFactory implements d_2<v_2> {

  /**
   * Holds no state: the module and both dependencies are passed in on each call.
   */
  public static v_2 provideOkHttpClient(ApiModule instance,
      BuildPrefsHolder buildPrefsHolder, ApiClient apiClient) {
    return g_2.d(instance.createHttpClient(buildPrefsHolder, apiClient));
  }
}
