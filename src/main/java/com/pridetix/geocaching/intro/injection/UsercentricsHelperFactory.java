/*
 * Supplies a UsercentricsHelper to Dagger, built by AppModule.provideUsercentricsHelper from the
 * GeoApplication instance. get resolves the application from its provider on every call and passes
 * it, with the stored module, to the static provideUsercentricsHelper.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper;

public final class UsercentricsHelperFactory implements Factory<UsercentricsHelper> {
  private final AppModule appModule;

  /**
   * Provides the GeoApplication itself rather than a plain Context, matching the module method's
   * parameter type.
   */
  private final Provider<GeoApplication> applicationProvider;

  private UsercentricsHelperFactory(AppModule appModule,
      Provider<GeoApplication> applicationProvider) {
    this.appModule = appModule;
    this.applicationProvider = applicationProvider;
  }

  public static UsercentricsHelperFactory create(AppModule appModule,
      Provider<GeoApplication> applicationProvider) {
    return new UsercentricsHelperFactory(appModule, applicationProvider);
  }

  public static UsercentricsHelper provideUsercentricsHelper(AppModule instance,
      GeoApplication application) {
    // A null helper from the module throws a NullPointerException here, so injected
    // UsercentricsHelper references are non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideUsercentricsHelper(application));
  }

  @Override
  public UsercentricsHelper get() {
    return provideUsercentricsHelper(appModule, applicationProvider.get());
  }
}
