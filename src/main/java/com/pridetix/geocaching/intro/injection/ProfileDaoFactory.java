/*
 * Supplies ProfileListDao, the type MilestonesRepoFactory takes via profileDaoProvider, from
 * AppModule.provideProfileDao with no other inputs.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.database.profile.ProfileListDao;

public final class ProfileDaoFactory implements Factory<ProfileListDao> {
  private final AppModule component;

  private ProfileDaoFactory(AppModule component) {
    this.component = component;
  }

  public static ProfileDaoFactory create(AppModule component) {
    return new ProfileDaoFactory(component);
  }

  /**
   * Each call reaches the module anew; a null DAO raises NullPointerException before anything is
   * injected.
   */
  public static ProfileListDao provideProfileDao(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileDao());
  }

  @Override
  public ProfileListDao get() {
    return provideProfileDao(component);
  }
}
