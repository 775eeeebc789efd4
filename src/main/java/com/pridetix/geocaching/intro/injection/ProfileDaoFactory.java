package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import com.pridetix.geocaching.intro.database.profile.ProfileListDao;

/**
 * Supplies ProfileListDao from AppModule. MilestonesRepoFactory uses this same type as its second
 * dependency.
 */
public final class ProfileDaoFactory implements d_2<ProfileListDao> {
  private final AppModule component;

  private ProfileDaoFactory(AppModule component) {
    this.component = component;
  }

  public static ProfileDaoFactory create(AppModule component) {
    return new ProfileDaoFactory(component);
  }

  public static ProfileListDao provideProfileDao(AppModule instance) {
    return g_2.d(instance.provideProfileDao());
  }

  @Override
  public ProfileListDao get() {
    return provideProfileDao(component);
  }
}
