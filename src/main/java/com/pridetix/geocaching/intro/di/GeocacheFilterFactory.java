/*
 * Produces a SearchFilterRepository from a UserProfile and a FilterSettings, each taken from its
 * own provider, through AppModule.provideGeocacheFilter, with a non-null check on the result.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.geocachefilter.SearchFilterRepository;
import com.pridetix.geocaching.intro.storage.FilterSettings;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeocacheFilterFactory implements Factory<SearchFilterRepository> {
  private final AppModule module;
  private final Provider<UserProfile> sessionProvider;
  private final Provider<FilterSettings> settingsProvider;
  
  public GeocacheFilterFactory(AppModule module, Provider<UserProfile> sessionProvider, Provider<FilterSettings> settingsProvider) {  
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override public SearchFilterRepository get() {  
    // Java evaluates arguments left to right, so the profile provider runs before the settings
    // provider. Both run again on every get(), so each new repository sees whatever they return at
    // that moment. If either provider throws, the module method is never called.
    SearchFilterRepository provided = module.provideGeocacheFilter(sessionProvider.get(), settingsProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<SearchFilterRepository> create(AppModule module, Provider<UserProfile> sessionProvider, Provider<FilterSettings> settingsProvider) {  
    return new GeocacheFilterFactory(module, sessionProvider, settingsProvider);
  }
}
