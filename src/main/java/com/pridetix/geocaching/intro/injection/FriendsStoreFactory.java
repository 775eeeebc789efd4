package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow;

/**
 * Supplies FriendRequestRefreshFlow from AppModule.provideFriendsStore. No instance is kept here,
 * so each get() goes back to the module.
 */
public final class FriendsStoreFactory implements d_2<FriendRequestRefreshFlow> {
  private final AppModule component;

  private FriendsStoreFactory(AppModule component) {
    this.component = component;
  }

  public static FriendsStoreFactory create(AppModule component) {
    return new FriendsStoreFactory(component);
  }

  public static FriendRequestRefreshFlow provideFriendsStore(AppModule instance) {
    return g_2.d(instance.provideFriendsStore());
  }

  @Override
  public FriendRequestRefreshFlow get() {
    return provideFriendsStore(component);
  }
}
