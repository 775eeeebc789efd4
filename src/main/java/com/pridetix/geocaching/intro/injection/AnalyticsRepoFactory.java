package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

/**
 * Builds AnalyticsRepo from AppModule and a Context. LocationTrackerFactory and
 * BillingRepositoryFactory both take an AnalyticsRepo as input.
 */
public final class AnalyticsRepoFactory implements d_2<AnalyticsRepo> {
  private final AppModule appModule;

  private final h_2<Context> contextProvider;

  private AnalyticsRepoFactory(AppModule appModule, h_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static AnalyticsRepoFactory create(AppModule appModule,
      h_2<Context> contextProvider) {
    return new AnalyticsRepoFactory(appModule, contextProvider);
  }

  public static AnalyticsRepo provideAnalyticsRepo(AppModule instance, Context context) {
    return g_2.d(instance.provideAnalyticsRepo(context));
  }

  @Override
  public AnalyticsRepo get() {
    // The Context is fetched on every call, and no repo is kept here.
    return provideAnalyticsRepo(appModule, contextProvider.get());
  }
}
