/*
 * Builds a ListsApi from a provider of GeoClient. create() stores the provider, and each get()
 * asks it for a client and passes that client to newInstance, which constructs a new ListsApi.
 */
package app.di.lists;

import app.inject.Factory;
import app.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.lists.ListsApi;

public final class ListsApiFactory implements Factory<ListsApi> {
  private final Provider<GeoClient> clientProvider;

  private ListsApiFactory(Provider<GeoClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public ListsApi get() {
    return newInstance(clientProvider.get());
  }

  public static ListsApiFactory create(Provider<GeoClient> clientProvider) {
    return new ListsApiFactory(clientProvider);
  }

  public static ListsApi newInstance(GeoClient client) {
    return new ListsApi(client);
  }
}
