/*
 * Dagger factory that builds an AuthInterceptor from three inputs: the GeoApplication, a g.c.b.a
 * instance and the UserProfile. It passes them to NetworkModule.createApiSession.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.util.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationServiceFactory implements Factory<AuthInterceptor> {
  private final NetworkModule module;
  private final Provider<GeoApplication> applicationProvider;
  private final Provider<g.c.b.a> preferencesProvider;
  private final Provider<UserProfile> sessionProvider;

  public ApplicationServiceFactory(NetworkModule module, Provider<GeoApplication> applicationProvider, Provider<g.c.b.a> preferencesProvider, Provider<UserProfile> sessionProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AuthInterceptor get() {
    // The providers are resolved in argument order on every get(), so one that throws stops the
    // call before createApiSession runs. A null return is rejected with a NullPointerException.
    return Preconditions.checkNotNull(
        module.createApiSession(applicationProvider.get(), preferencesProvider.get(), sessionProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wires the module and providers into a new instance without resolving
   * any of them.
   */
  public static Factory<AuthInterceptor> create(NetworkModule module, Provider<GeoApplication> applicationProvider, Provider<g.c.b.a> preferencesProvider, Provider<UserProfile> sessionProvider) {
    return new ApplicationServiceFactory(module, applicationProvider, preferencesProvider, sessionProvider);
  }
}
