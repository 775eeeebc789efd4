/*
 * Fills the dependency fields of a PromoMenuActivity from three providers stored at construction.
 * After a null check, injectMembers hands the SouvenirCustomNotification and SouvenirRepository
 * providers to the shared activity helpers. It then assigns promoDbManager from a get() call made
 * during injection.
 */
package com.pridetix.geocaching.intro.dev;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.souvenirs.notification.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.PromoDbManager;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PromoMenuActivityMembersInjector
    implements MembersInjector<PromoMenuActivity> {
  private final Provider<SouvenirCustomNotification> featureFlagsProvider;

  private final Provider<PromoDbManager> promoDbManagerProvider;

  private final Provider<SouvenirRepository> userManagerProvider;

  /**
   * Stores the providers without querying them, in the same parameter order that create uses.
   */
  public PromoMenuActivityMembersInjector(Provider<SouvenirCustomNotification> featureFlagsProvider, Provider<SouvenirRepository> userManagerProvider, Provider<PromoDbManager> promoDbManagerProvider) {
    this.featureFlagsProvider = featureFlagsProvider;
    this.userManagerProvider = userManagerProvider;
    this.promoDbManagerProvider = promoDbManagerProvider;
  }

  public static MembersInjector<PromoMenuActivity> create(Provider<SouvenirCustomNotification> featureFlagsProvider, Provider<SouvenirRepository> userManagerProvider, Provider<PromoDbManager> promoDbManagerProvider) {
    return new PromoMenuActivityMembersInjector(featureFlagsProvider, userManagerProvider, promoDbManagerProvider);
  }

  @Override
  public void injectMembers(PromoMenuActivity instance) {
    // A null instance throws before any provider or helper is reached.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // The helpers receive providers, not values, so promoDbManager is the only dependency resolved
    // directly in this method.
    Activity_MembersInjector.injectSouvenirManager(instance, featureFlagsProvider);
    Activity_MembersInjector.injectUserManager(instance, userManagerProvider);
    instance.promoDbManager = promoDbManagerProvider.get();
  }
}
