/*
 * Supplies the Retrofit Client that NetworkModule3.createHttpClient() builds, checked for null.
 * Being a Factory<Client>, it can serve as the Provider<Client> that RestAdapterBuilderFactory2
 * takes.
 */
package com.pridetix.geocaching.intro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit.client.Client;

public final class HttpClientFactory implements Factory<Client> {
  private final NetworkModule3 module;
  
  public HttpClientFactory(NetworkModule3 module) {  
    this.module = module;
  }

  @Override public Client get() {  
    // The module is called again on each get(); no Client instance is kept here.
    Client provided = module.createHttpClient();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Client> create(NetworkModule3 module) {  
    return new HttpClientFactory(module);
  }
}
