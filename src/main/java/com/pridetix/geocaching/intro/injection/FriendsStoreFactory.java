/*
 * Produces a FriendRequestRefreshFlow by calling AppModule.provideFriendsStore with no inputs each
 * time get is invoked.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow;

public final class FriendsStoreFactory implements Factory<FriendRequestRefreshFlow> {
  private final AppModule component;

  private FriendsStoreFactory(AppModule component) {
    this.component = component;
  }

  public static FriendsStoreFactory create(AppModule component) {
    return new FriendsStoreFactory(component);
  }

  /**
   * Throws NullPointerException when the module returns null, so a missing flow surfaces when it
   * is requested rather than being handed on as null.
   */
  public static FriendRequestRefreshFlow provideFriendsStore(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFriendsStore());
  }

  @Override
  public FriendRequestRefreshFlow get() {
    return provideFriendsStore(component);
  }
}
