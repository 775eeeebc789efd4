package com.pridetix.geocaching.intro.injection;

import android.content.Context;
import android.content.pm.PackageManager;

import bg.d_2;
import bg.g_2;
import bg.h_2;

/**
 * Obtains the PackageManager through AppModule.providePackageManager using a Context from
 * contextProvider.
 */
public final class PackageManagerFactory implements d_2<PackageManager> {
  private final AppModule appModule;

  private final h_2<Context> contextProvider;

  private PackageManagerFactory(AppModule appModule, h_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static PackageManagerFactory create(AppModule appModule,
      h_2<Context> contextProvider) {
    return new PackageManagerFactory(appModule, contextProvider);
  }

  public static PackageManager providePackageManager(AppModule instance,
      Context context) {
    return g_2.d(instance.providePackageManager(context));
  }

  @Override
  public PackageManager get() {
    // The Context is fetched on every call. The factory keeps only the provider, never a Context
    // itself.
    return providePackageManager(appModule, contextProvider.get());
  }
}
