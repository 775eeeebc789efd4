package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.api.friends.FriendsApi;
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository;

/**
 * Builds FriendsRepository around a FriendsApi taken from its provider when get() is called.
 */
public final class FriendsRepositoryFactory implements d_2<FriendsRepository> {
  private final AppModule component;

  private final h_2<FriendsApi> friendsApiProvider;

  private FriendsRepositoryFactory(
      AppModule component,
      h_2<FriendsApi> friendsApiProvider) {
    this.component = component;
    this.friendsApiProvider = friendsApiProvider;
  }

  public static FriendsRepositoryFactory create(
      AppModule component,
      h_2<FriendsApi> friendsApiProvider) {
    return new FriendsRepositoryFactory(component, friendsApiProvider);
  }

  /**
   * Static, so the module method can be reached with an already obtained FriendsApi and no factory
   * instance.
   */
  public static FriendsRepository provideFriendsRepository(
      AppModule instance,
      FriendsApi friendsApi) {
    return g_2.d(instance.provideFriendsRepository(friendsApi));
  }

  @Override
  public FriendsRepository get() {
    return provideFriendsRepository(component, friendsApiProvider.get());
  }
}
