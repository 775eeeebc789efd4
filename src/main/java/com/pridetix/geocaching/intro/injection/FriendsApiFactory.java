/*
 * Hands out FriendsApi from AppModule.provideFriendsApi, which takes no arguments, so this factory
 * needs only the module it was created with.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.network.api.friends.FriendsApi;

public final class FriendsApiFactory implements Factory<FriendsApi> {
  private final AppModule component;

  private FriendsApiFactory(AppModule component) {
    this.component = component;
  }

  public static FriendsApiFactory create(AppModule component) {
    return new FriendsApiFactory(component);
  }

  /**
   * A null FriendsApi from the module triggers NullPointerException.
   */
  public static FriendsApi provideFriendsApi(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFriendsApi());
  }

  @Override
  public FriendsApi get() {
    return provideFriendsApi(component);
  }
}
