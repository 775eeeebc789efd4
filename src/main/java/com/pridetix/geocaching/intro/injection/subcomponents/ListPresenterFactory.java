package com.pridetix.geocaching.intro.injection.subcomponents;

import app.achievement.LogListPresenter;

import app.prefs.UserPrefs;

import bg.d_2;
import bg.g_2;

/**
 * get always throws. provideListPresenter builds the LogListPresenter from PagingEducationFactory
 * with userPrefs alone.
 */
public final class ListPresenterFactory implements d_2<LogListPresenter> {
  @Override
  public LogListPresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static LogListPresenter provideListPresenter(
      PagingEducationSubcomponent.PagingEducationFactory instance, UserPrefs userPrefs) {
    return g_2.d(instance.create(userPrefs));
  }
}
