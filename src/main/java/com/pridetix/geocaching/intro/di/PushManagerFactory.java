/*
 * Builds a PushRegistrationManager from a UserProfile and a DeviceRegistrationService via
 * AppModule.provideDeviceRegistrar, throwing a NullPointerException instead of returning null.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.push.DeviceRegistrationService;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushManagerFactory implements Factory<PushRegistrationManager> {
  private final AppModule module;
  private final Provider<UserProfile> sessionProvider;
  /**
   * The one dependency here imported from outside the com.pridetix packages.
   */
  private final Provider<DeviceRegistrationService> deviceRegistrationProvider;
  
  public PushManagerFactory(AppModule module, Provider<UserProfile> sessionProvider, Provider<DeviceRegistrationService> deviceRegistrationProvider) {  
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.deviceRegistrationProvider = deviceRegistrationProvider;
  }

  @Override public PushRegistrationManager get() {  
    // The profile is fetched before the registration service. An exception from either provider
    // propagates out of get() unchanged, and no manager is created.
    PushRegistrationManager provided = module.provideDeviceRegistrar(sessionProvider.get(), deviceRegistrationProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<PushRegistrationManager> create(AppModule module, Provider<UserProfile> sessionProvider, Provider<DeviceRegistrationService> deviceRegistrationProvider) {  
    return new PushManagerFactory(module, sessionProvider, deviceRegistrationProvider);
  }
}
