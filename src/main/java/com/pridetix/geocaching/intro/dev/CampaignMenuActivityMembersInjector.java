/*
 * Fills the dependency fields of a CampaignMenuActivity from three providers held since
 * construction. A caller gets the injector from create or the constructor, then calls
 * injectMembers for each activity instance. The providers are only queried inside that call.
 */
package com.pridetix.geocaching.intro.dev;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.souvenirs.notification.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CampaignMenuActivityMembersInjector
    implements MembersInjector<CampaignMenuActivity> {
  private final Provider<SouvenirCustomNotification> featureFlagsProvider;

  private final Provider<SouvenirRepository> userManagerProvider;

  private final Provider<UserProfile> userProvider;

  /**
   * Only stores the providers and calls no get(), so no dependency is resolved until injectMembers
   * runs.
   */
  public CampaignMenuActivityMembersInjector(
      Provider<SouvenirCustomNotification> featureFlagsProvider, Provider<SouvenirRepository> userManagerProvider, Provider<UserProfile> userProvider) {
    this.featureFlagsProvider = featureFlagsProvider;
    this.userManagerProvider = userManagerProvider;
    this.userProvider = userProvider;
  }

  public static MembersInjector<CampaignMenuActivity> create(
      Provider<SouvenirCustomNotification> featureFlagsProvider, Provider<SouvenirRepository> userManagerProvider, Provider<UserProfile> userProvider) {
    return new CampaignMenuActivityMembersInjector(featureFlagsProvider, userManagerProvider, userProvider);
  }

  @Override
  public void injectMembers(CampaignMenuActivity instance) {
    // Null is rejected before any provider is touched, so a null instance leaves every provider
    // unqueried.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // The first two providers are passed on as providers to the shared activity helpers, while
    // user below receives a value fetched now.
    Activity_MembersInjector.injectSouvenirManager(instance, featureFlagsProvider);
    Activity_MembersInjector.injectUserManager(instance, userManagerProvider);
    instance.user = userProvider.get();
  }
}
