/*
 * A Dagger factory that builds a new PremiumUpsellVM on each get() call. Each call asks the three
 * providers for a user, a searcher and a BigQuery helper, then passes them to the constructor. It
 * then runs the members injector on the new instance before returning it. The static create method
 * builds the same factory as the constructor does.
 */
package com.pridetix.geocaching.intro.premium.upsell;

import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.model.User;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PremiumUpsellVM_Factory implements Factory<PremiumUpsellVM> {
  /**
   * Applied after construction, so any injected members are set only once the constructor has
   * finished.
   */
  private final MembersInjector<PremiumUpsellVM> membersInjector;
  private final Provider<User> userProvider;
  private final Provider<GeocacheSearcher> geocacheSearcherProvider;
  private final Provider<BigQueryUtil> bigQueryUtilProvider;

  public PremiumUpsellVM_Factory(MembersInjector<PremiumUpsellVM> membersInjector,
      Provider<User> userProvider,
      Provider<GeocacheSearcher> geocacheSearcherProvider,
      Provider<BigQueryUtil> bigQueryUtilProvider) {
    this.membersInjector = membersInjector;
    this.userProvider = userProvider;
    this.geocacheSearcherProvider = geocacheSearcherProvider;
    this.bigQueryUtilProvider = bigQueryUtilProvider;
  }

  public static Factory<PremiumUpsellVM> create(MembersInjector<PremiumUpsellVM> membersInjector,
      Provider<User> userProvider,
      Provider<GeocacheSearcher> geocacheSearcherProvider,
      Provider<BigQueryUtil> bigQueryUtilProvider) {
    return new PremiumUpsellVM_Factory(membersInjector, userProvider, geocacheSearcherProvider, bigQueryUtilProvider);
  }

  @Override
  public PremiumUpsellVM get() {
    // Nothing is cached here: the providers are queried on every call, in constructor-argument
    // order, and each call yields a distinct view model.
    return (PremiumUpsellVM) MembersInjectors.injectMembers(membersInjector, new PremiumUpsellVM(userProvider.get(), geocacheSearcherProvider.get(), bigQueryUtilProvider.get()));
  }
}
