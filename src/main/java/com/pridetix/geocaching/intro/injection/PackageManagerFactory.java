/*
 * Supplies an Android PackageManager to Dagger via AppModule.providePackageManager, which takes a
 * Context. get draws the Context from its provider on each call and passes it, with the stored
 * module, to the static providePackageManager.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PackageManagerFactory implements Factory<PackageManager> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  private PackageManagerFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static PackageManagerFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new PackageManagerFactory(appModule, contextProvider);
  }

  public static PackageManager providePackageManager(AppModule instance,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injected PackageManager references are non-null.
    return Preconditions.checkNotNullFromProvides(instance.providePackageManager(context));
  }

  @Override
  public PackageManager get() {
    return providePackageManager(appModule, contextProvider.get());
  }
}
