package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper;

/**
 * Builds the UsercentricsHelper from the GeoApplication instance rather than a plain Context, so
 * the provider must yield the application object.
 */
public final class UsercentricsHelperFactory implements d_2<UsercentricsHelper> {
  private final AppModule appModule;

  private final h_2<GeoApplication> applicationProvider;

  private UsercentricsHelperFactory(AppModule appModule,
      h_2<GeoApplication> applicationProvider) {
    this.appModule = appModule;
    this.applicationProvider = applicationProvider;
  }

  public static UsercentricsHelperFactory create(AppModule appModule,
      h_2<GeoApplication> applicationProvider) {
    return new UsercentricsHelperFactory(appModule, applicationProvider);
  }

  public static UsercentricsHelper provideUsercentricsHelper(AppModule instance,
      GeoApplication application) {
    return g_2.d(instance.provideUsercentricsHelper(application));
  }

  @Override
  public UsercentricsHelper get() {
    // Both the application and the helper are requested anew on every get(). This class caches
    // neither.
    return provideUsercentricsHelper(appModule, applicationProvider.get());
  }
}
