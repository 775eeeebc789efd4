/*
 * Builds a StoredListRepository by handing a GeocacheDatabase from its provider to
 * AppModule.provideGeocacheDao. A null result makes get() throw rather than return.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.StoredListRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataStoreFactory implements Factory<StoredListRepository> {
  private final AppModule module;
  private final Provider<GeocacheDatabase> provider;
  
  public DataStoreFactory(AppModule module, Provider<GeocacheDatabase> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override public StoredListRepository get() {  
    // The database is pulled on every call. Whether callers share one repository depends on the
    // provider and the module, since this factory caches nothing.
    StoredListRepository provided = module.provideGeocacheDao(provider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<StoredListRepository> create(AppModule module, Provider<GeocacheDatabase> provider) {  
    return new DataStoreFactory(module, provider);
  }
}
