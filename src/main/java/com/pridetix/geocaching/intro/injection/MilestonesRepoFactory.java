/*
 * Assembles a MilestonesRepo from a UserProfile, a ProfileListDao and MilestonesSerializers, each
 * pulled from its own provider during get and passed to AppModule.provideMilestonesRepo. The
 * factory holds only the module and the three providers and does no caching, so every get calls
 * each provider and the module again.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.database.profile.ProfileListDao;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.milestones.MilestonesSerializers;
import com.pridetix.geocaching.intro.statistics.MilestonesRepo;

public final class MilestonesRepoFactory implements Factory<MilestonesRepo> {
  private final AppModule component;

  /**
   * Feeds the userProfile argument, the first one after the module.
   */
  private final Provider<UserProfile> sessionProvider;

  private final Provider<ProfileListDao> profileDaoProvider;

  private final Provider<MilestonesSerializers> milestonesApiProvider;

  private MilestonesRepoFactory(
      AppModule component,
      Provider<UserProfile> sessionProvider,
      Provider<ProfileListDao> profileDaoProvider,
      Provider<MilestonesSerializers> milestonesApiProvider) {
    this.component = component;
    this.sessionProvider = sessionProvider;
    this.profileDaoProvider = profileDaoProvider;
    this.milestonesApiProvider = milestonesApiProvider;
  }

  public static MilestonesRepoFactory create(
      AppModule component,
      Provider<UserProfile> sessionProvider,
      Provider<ProfileListDao> profileDaoProvider,
      Provider<MilestonesSerializers> milestonesApiProvider) {
    return new MilestonesRepoFactory(
        component, sessionProvider, profileDaoProvider, milestonesApiProvider);
  }

  /**
   * Static path for callers holding all three inputs; a null repo from the module raises
   * NullPointerException.
   */
  public static MilestonesRepo provideMilestonesRepo(
      AppModule instance,
      UserProfile userProfile,
      ProfileListDao profileListDao,
      MilestonesSerializers milestonesApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideMilestonesRepo(userProfile, profileListDao, milestonesApi));
  }

  @Override
  public MilestonesRepo get() {
    // Providers are read in declaration order, profile first, then DAO, then serializers, before
    // the module runs.
    return provideMilestonesRepo(
        component, sessionProvider.get(), profileDaoProvider.get(), milestonesApiProvider.get());
  }
}
