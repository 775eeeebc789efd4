/*
 * Builds a TrackableLogQueue from a Context and a Gson instance through
 * AppModule.provideTrackableLogQueue. get resolves the Context first and the Gson second, then
 * hands both to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.google.gson.Gson;

import trackables.TrackableLogQueue;

public final class GsonStoreFactory implements Factory<TrackableLogQueue> {
  private final AppModule module;
  private final Provider<Context> context;
  /**
   * The Gson instance is passed straight to the module; this factory does no serialization itself.
   */
  private final Provider<Gson> gson;

  private GsonStoreFactory(AppModule module, Provider<Context> context, Provider<Gson> gson) {
    this.module = module;
    this.context = context;
    this.gson = gson;
  }

  public static GsonStoreFactory create(AppModule module, Provider<Context> context,
      Provider<Gson> gson) {
    return new GsonStoreFactory(module, context, gson);
  }

  public static TrackableLogQueue provide(AppModule module, Context context, Gson gson) {
    return Preconditions.d(module.provideTrackableLogQueue(context, gson));
  }

  @Override public TrackableLogQueue get() {
    return provide(module, context.get(), gson.get());
  }
}
