/*
 * Supplies LoginPresenter instances to Dagger. On each get() call it resolves its three
 * dependencies from their providers and passes them to the module's providePresenter, which builds
 * a new LoginPresenterImpl, so nothing is cached here.
 */
package com.pridetix.geocaching.intro.login;

import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  /**
   * The module does the actual construction; this factory only feeds arguments into it.
   */
  private final LoginComponent.Module module;

  private final Provider<PushRegistrationManager> pushRegistrationManagerProvider;

  private final Provider<GeocacheCollectionProvider> geocacheProviderProvider;

  private final Provider<UserProfile> userProvider;

  public LoginPresenter_Factory(LoginComponent.Module module,
      Provider<PushRegistrationManager> pushRegistrationManagerProvider,
      Provider<GeocacheCollectionProvider> geocacheProviderProvider,
      Provider<UserProfile> userProvider) {
    this.module = module;
    this.pushRegistrationManagerProvider = pushRegistrationManagerProvider;
    this.geocacheProviderProvider = geocacheProviderProvider;
    this.userProvider = userProvider;
  }

  @Override
  public LoginPresenter get() {
    // Providers are queried in parameter order at call time, not when the factory is built. A null
    // result from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePresenter(pushRegistrationManagerProvider.get(), geocacheProviderProvider.get(), userProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that behaves the same as the constructor.
   */
  public static Factory<LoginPresenter> create(LoginComponent.Module module,
      Provider<PushRegistrationManager> pushRegistrationManagerProvider,
      Provider<GeocacheCollectionProvider> geocacheProviderProvider,
      Provider<UserProfile> userProvider) {
    return new LoginPresenter_Factory(module, pushRegistrationManagerProvider, geocacheProviderProvider, userProvider);
  }
}
