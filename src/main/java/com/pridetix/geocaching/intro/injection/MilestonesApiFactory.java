/*
 * Supplies MilestonesSerializers, the type MilestonesRepoFactory reads through its
 * milestonesApiProvider, by calling AppModule.provideMilestonesApi on each get.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.network.api.milestones.MilestonesSerializers;

public final class MilestonesApiFactory implements Factory<MilestonesSerializers> {
  private final AppModule component;

  private MilestonesApiFactory(AppModule component) {
    this.component = component;
  }

  public static MilestonesApiFactory create(AppModule component) {
    return new MilestonesApiFactory(component);
  }

  /**
   * The module method takes no arguments; if it returns null, NullPointerException is thrown
   * rather than handing null to dependents.
   */
  public static MilestonesSerializers provideMilestonesApi(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMilestonesApi());
  }

  @Override
  public MilestonesSerializers get() {
    return provideMilestonesApi(component);
  }
}
