/*
 * Builds FriendsViewModel instances from three held dependency sources. create wraps them in a
 * factory, and each get call reads every source and passes the values to newInstance, which calls
 * the constructor directly.
 */
package com.pridetix.geocaching.intro.profile.friends;

import bg.h_2;

import com.pridetix.geocaching.intro.model.CurrentUser;

public final class FriendsViewModel_Factory implements bg.d_2<FriendsViewModel> {
  private final h_2<FriendsRepository> repositoryProvider;

  private final h_2<CurrentUser> userProvider;

  private final h_2<FriendRequestRefreshFlow> requestRefreshProvider;

  /**
   * Private, so instances come only through create.
   */
  private FriendsViewModel_Factory(h_2<FriendsRepository> repositoryProvider,
      h_2<CurrentUser> userProvider,
      h_2<FriendRequestRefreshFlow> requestRefreshProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userProvider = userProvider;
    this.requestRefreshProvider = requestRefreshProvider;
  }

  @Override
  public FriendsViewModel get() {
    // The sources are read on every call, in repository, user and requestRefresh order, so each
    // view model gets whatever they return at that moment; newInstance can also take ready values
    // directly.
    return newInstance(repositoryProvider.get(), userProvider.get(), requestRefreshProvider.get());
  }

  public static FriendsViewModel_Factory create(h_2<FriendsRepository> repositoryProvider,
      h_2<CurrentUser> userProvider,
      h_2<FriendRequestRefreshFlow> requestRefreshProvider) {
    return new FriendsViewModel_Factory(repositoryProvider, userProvider, requestRefreshProvider);
  }

  public static FriendsViewModel newInstance(FriendsRepository repository, CurrentUser user,
      FriendRequestRefreshFlow requestRefresh) {
    return new FriendsViewModel(repository, user, requestRefresh);
  }
}
