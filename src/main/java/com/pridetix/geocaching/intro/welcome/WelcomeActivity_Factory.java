/*
 * Fills WelcomeActivity's injected dependencies from six providers. injectMembers rejects a null
 * activity, hands the first two providers to Activity_MembersInjector, then sets accountService,
 * pushRegistrar, sessionManager and sessionStore from one get() call each, so every injection pass
 * asks those providers again.
 */
package com.pridetix.geocaching.intro.welcome;

import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WelcomeActivity_Factory implements MembersInjector<WelcomeActivity> {
  /**
   * Passed whole to Activity_MembersInjector rather than resolved here, as is the next provider.
   */
  private final Provider<SouvenirCustomNotification> statisticsProvider;

  private final Provider<SouvenirRepository> resultProvider;

  private final Provider<AccountService> accountServiceProvider;

  private final Provider<PushRegistrationManager> pushRegistrarProvider;

  private final Provider<UserProfile> sessionManagerProvider;

  private final Provider<GeocacheCollectionProvider> sessionStoreProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public WelcomeActivity_Factory(Provider<SouvenirCustomNotification> statisticsProvider, Provider<SouvenirRepository> resultProvider, Provider<AccountService> accountServiceProvider, Provider<PushRegistrationManager> pushRegistrarProvider, Provider<UserProfile> sessionManagerProvider, Provider<GeocacheCollectionProvider> sessionStoreProvider) {
    this.statisticsProvider = statisticsProvider;
    this.resultProvider = resultProvider;
    this.accountServiceProvider = accountServiceProvider;
    this.pushRegistrarProvider = pushRegistrarProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    // Fails before any field is touched, so a null activity leaves no partial injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    Activity_MembersInjector.injectSouvenirManager(instance, statisticsProvider);
    Activity_MembersInjector.injectUserManager(instance, resultProvider);
    // These four fields are package-private on WelcomeActivity, which lets this class in the same
    // package assign them directly.
    instance.accountService = accountServiceProvider.get();
    instance.pushRegistrar = pushRegistrarProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
  }

  /**
   * Static shortcut returning a new instance typed as MembersInjector, taking arguments in the
   * constructor's order.
   */
  public static MembersInjector<WelcomeActivity> create(Provider<SouvenirCustomNotification> statisticsProvider, Provider<SouvenirRepository> resultProvider, Provider<AccountService> accountServiceProvider, Provider<PushRegistrationManager> pushRegistrarProvider, Provider<UserProfile> sessionManagerProvider, Provider<GeocacheCollectionProvider> sessionStoreProvider) {
    return new WelcomeActivity_Factory(statisticsProvider, resultProvider, accountServiceProvider, pushRegistrarProvider, sessionManagerProvider, sessionStoreProvider);
  }
}
