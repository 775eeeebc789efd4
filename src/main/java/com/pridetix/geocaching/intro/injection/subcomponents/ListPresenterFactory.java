/*
 * Builds a LogListPresenter by passing UserPrefs to a PagingEducationFactory. Values come only
 * from the static provideListPresenter.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import app.achievement.LogListPresenter;

import app.prefs.UserPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListPresenterFactory implements Factory<LogListPresenter> {
  @Override
  public LogListPresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static LogListPresenter provideListPresenter(
      PagingEducationSubcomponent.PagingEducationFactory instance, UserPrefs userPrefs) {
    // checkNotNullFromProvides throws NullPointerException if create returns null.
    return Preconditions.checkNotNullFromProvides(instance.create(userPrefs));
  }
}
