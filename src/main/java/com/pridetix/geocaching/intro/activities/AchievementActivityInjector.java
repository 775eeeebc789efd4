/*
 * Assigns the given cache presenter straight to the achievement activity's presenter field, with
 * no other work.
 */
package com.pridetix.geocaching.intro.activities;

import mvp.CachePresenter;

public final class AchievementActivityInjector {
  public static void setAchievementProvider(AchievementActivity instance,
      CachePresenter presenter) {
    instance.presenter = presenter;
  }
}
