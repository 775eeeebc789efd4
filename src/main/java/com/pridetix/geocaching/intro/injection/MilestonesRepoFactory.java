package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.database.profile.ProfileListDao;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.milestones.MilestonesSerializers;
import com.pridetix.geocaching.intro.statistics.MilestonesRepo;

/**
 * Builds MilestonesRepo from three dependencies. They are resolved only when get() runs, never
 * when the factory is created.
 */
public final class MilestonesRepoFactory implements d_2<MilestonesRepo> {
  private final AppModule component;

  private final h_2<UserProfile> sessionProvider;

  private final h_2<ProfileListDao> profileDaoProvider;

  private final h_2<MilestonesSerializers> milestonesApiProvider;

  private MilestonesRepoFactory(
      AppModule component,
      h_2<UserProfile> sessionProvider,
      h_2<ProfileListDao> profileDaoProvider,
      h_2<MilestonesSerializers> milestonesApiProvider) {
    this.component = component;
    this.sessionProvider = sessionProvider;
    this.profileDaoProvider = profileDaoProvider;
    this.milestonesApiProvider = milestonesApiProvider;
  }

  public static MilestonesRepoFactory create(
      AppModule component,
      h_2<UserProfile> sessionProvider,
      h_2<ProfileListDao> profileDaoProvider,
      h_2<MilestonesSerializers> milestonesApiProvider) {
    return new MilestonesRepoFactory(
        component, sessionProvider, profileDaoProvider, milestonesApiProvider);
  }

  /**
   * Static, so the module method can be invoked with already resolved arguments and no factory
   * instance.
   */
  public static MilestonesRepo provideMilestonesRepo(
      AppModule instance,
      UserProfile userProfile,
      ProfileListDao profileListDao,
      MilestonesSerializers milestonesApi) {
    return g_2.d(instance.provideMilestonesRepo(userProfile, profileListDao, milestonesApi));
  }

  @Override
  public MilestonesRepo get() {
    // Java evaluates arguments left to right, so the session is fetched first, then the DAO, then
    // the milestones API.
    return provideMilestonesRepo(
        component, sessionProvider.get(), profileDaoProvider.get(), milestonesApiProvider.get());
  }
}
