/*
 * Builds an AnalyticsRepo for Dagger from a Context. create stores the AppModule and the Context
 * provider. get pulls the Context and delegates to the static provideAnalyticsRepo, which
 * generated code can also call directly.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

public final class AnalyticsRepoFactory implements Factory<AnalyticsRepo> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  private AnalyticsRepoFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static AnalyticsRepoFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new AnalyticsRepoFactory(appModule, contextProvider);
  }

  public static AnalyticsRepo provideAnalyticsRepo(AppModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null. Nothing
    // is cached, so each get runs the module method again.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsRepo(context));
  }

  @Override
  public AnalyticsRepo get() {
    return provideAnalyticsRepo(appModule, contextProvider.get());
  }
}
