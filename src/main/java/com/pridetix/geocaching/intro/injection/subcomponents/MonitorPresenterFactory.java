/*
 * Builds a LocationSettingsPresenter by handing a LocationMonitor to a LocationPromptFactory.
 * get() throws, so the static provideMonitorPresenter is the only way in.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import app.achievement.LocationSettingsPresenter;

import com.pridetix.geocaching.intro.location.LocationMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MonitorPresenterFactory implements Factory<LocationSettingsPresenter> {
  @Override
  public LocationSettingsPresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static LocationSettingsPresenter provideMonitorPresenter(
      LocationPromptSubcomponent.LocationPromptFactory instance, LocationMonitor locationMonitor) {
    // A null presenter from create fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.create(locationMonitor));
  }
}
