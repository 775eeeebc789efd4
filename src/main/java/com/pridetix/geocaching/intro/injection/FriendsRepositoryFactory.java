/*
 * Builds FriendsRepository on top of a FriendsApi: get pulls the API from its provider and hands
 * it to AppModule.provideFriendsRepository, so the repository depends on whatever FriendsApi
 * binding feeds that provider.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.api.friends.FriendsApi;
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository;

public final class FriendsRepositoryFactory implements Factory<FriendsRepository> {
  private final AppModule component;

  private final Provider<FriendsApi> friendsApiProvider;

  private FriendsRepositoryFactory(
      AppModule component,
      Provider<FriendsApi> friendsApiProvider) {
    this.component = component;
    this.friendsApiProvider = friendsApiProvider;
  }

  public static FriendsRepositoryFactory create(
      AppModule component,
      Provider<FriendsApi> friendsApiProvider) {
    return new FriendsRepositoryFactory(component, friendsApiProvider);
  }

  /**
   * Static form for callers that already own a FriendsApi; the result passes through the non-null
   * check, which throws NullPointerException on null.
   */
  public static FriendsRepository provideFriendsRepository(
      AppModule instance,
      FriendsApi friendsApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideFriendsRepository(friendsApi));
  }

  @Override
  public FriendsRepository get() {
    return provideFriendsRepository(component, friendsApiProvider.get());
  }
}
