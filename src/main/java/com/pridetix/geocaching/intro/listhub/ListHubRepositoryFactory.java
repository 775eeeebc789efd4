/*
 * Builds a ListHubRepository from four providers: a GeocacheDatabaseHelper, a ListService, a
 * ListRepository and a NetworkMonitor. create stores the providers, and get resolves each in turn
 * and passes them to the static provideListHubRepository, which calls the ListHubRepository
 * constructor directly without going through a module.
 */
package com.pridetix.geocaching.intro.listhub;

import bg.d_2;
import bg.h_2;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.network.api.lists.ListRepository;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import app.database.GeocacheDatabaseHelper;

public final class ListHubRepositoryFactory implements d_2<ListHubRepository> {
  /**
   * Despite its name, contextProvider supplies the GeocacheDatabaseHelper, and utilProvider below
   * supplies the NetworkMonitor; constructor position, not the field name, decides where each
   * value goes.
   */
  private final h_2<GeocacheDatabaseHelper> contextProvider;

  private final h_2<ListService> listServiceProvider;

  private final h_2<ListRepository> listRepositoryProvider;

  private final h_2<NetworkMonitor> utilProvider;

  private ListHubRepositoryFactory(h_2<GeocacheDatabaseHelper> contextProvider,
      h_2<ListService> listServiceProvider,
      h_2<ListRepository> listRepositoryProvider, h_2<NetworkMonitor> utilProvider) {
    this.contextProvider = contextProvider;
    this.listServiceProvider = listServiceProvider;
    this.listRepositoryProvider = listRepositoryProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public ListHubRepository get() {
    // All four providers are resolved again on every call, and a new repository is built each
    // time, so any sharing depends on how the providers are scoped.
    return provideListHubRepository(contextProvider.get(), listServiceProvider.get(), listRepositoryProvider.get(), utilProvider.get());
  }

  public static ListHubRepositoryFactory create(
      h_2<GeocacheDatabaseHelper> contextProvider,
      h_2<ListService> listServiceProvider,
      h_2<ListRepository> listRepositoryProvider, h_2<NetworkMonitor> utilProvider) {
    return new ListHubRepositoryFactory(contextProvider, listServiceProvider, listRepositoryProvider, utilProvider);
  }

  public static ListHubRepository provideListHubRepository(GeocacheDatabaseHelper context,
      ListService listService, ListRepository listRepository, NetworkMonitor util) {
    // No null check is needed because a constructor call never yields null, unlike the
    // module-based factories that wrap their result.
    return new ListHubRepository(context, listService, listRepository, util);
  }
}
