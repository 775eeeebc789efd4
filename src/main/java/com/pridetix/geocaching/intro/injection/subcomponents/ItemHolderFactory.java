/*
 * Builds a TextInputPresenter by handing a UserProfile to a DeepLinkPresenterFactory. Only the
 * static method yields a value, since get() throws.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.model.UserProfile;

import app.achievement.TextInputPresenter;

public final class ItemHolderFactory implements Factory<TextInputPresenter> {
  @Override
  public TextInputPresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static TextInputPresenter provideItemHolder(
      DeepLinkSubcomponent.DeepLinkPresenterFactory instance, UserProfile userProfile) {
    // A null from create is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.create(userProfile));
  }
}
