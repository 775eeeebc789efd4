/*
 * Dagger factory that builds a MarketingCampaignRepository by asking its provider for a
 * GeocacheDatabase and handing it to AppModule.provideTrackableDao.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.MarketingCampaignRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiFactoryProvider implements Factory<MarketingCampaignRepository> {
  private final AppModule module;
  private final Provider<GeocacheDatabase> contextProvider;

  public ApiFactoryProvider(AppModule module, Provider<GeocacheDatabase> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MarketingCampaignRepository get() {
    // The database provider is asked again on every get() call, and a null from the module method
    // becomes a NullPointerException with the message below instead of being returned.
    return Preconditions.checkNotNull(
        module.provideTrackableDao(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MarketingCampaignRepository> create(AppModule module, Provider<GeocacheDatabase> contextProvider) {
    return new ApiFactoryProvider(module, contextProvider);
  }
}
