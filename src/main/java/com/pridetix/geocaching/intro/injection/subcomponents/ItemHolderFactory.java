package com.pridetix.geocaching.intro.injection.subcomponents;

import bg.d_2;
import bg.g_2;

import com.pridetix.geocaching.intro.model.UserProfile;

import app.achievement.TextInputPresenter;

/**
 * get always throws UnsupportedOperationException. Build the TextInputPresenter through
 * provideItemHolder.
 */
public final class ItemHolderFactory implements d_2<TextInputPresenter> {
  @Override
  public TextInputPresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static TextInputPresenter provideItemHolder(
      DeepLinkSubcomponent.DeepLinkPresenterFactory instance, UserProfile userProfile) {
    return g_2.d(instance.create(userProfile));
  }
}
