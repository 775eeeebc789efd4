/*
 * Exposes a static method that builds a v_2 by passing a BuildPrefsHolder and an ApiClient to
 * ApiModule.createHttpClient, rejecting a null result with NullPointerException.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.v_2;

import app.prefs.BuildPrefsHolder;
import app.response.ApiClient;

public final class OkHttpClientFactory implements Factory<v_2> {

  public static v_2 provideOkHttpClient(ApiModule instance,
      BuildPrefsHolder buildPrefsHolder, ApiClient apiClient) {
    return Preconditions.checkNotNullFromProvides(instance.createHttpClient(buildPrefsHolder, apiClient));
  }
}
