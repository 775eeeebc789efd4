/*
 * Builds a MapTypePresenter by asking the given MapTypeSelectionModule's providePresenter for one
 * with the context, user profile and preferences, then passes it with a null-return message to
 * dagger.a.g_2.c before returning it unchanged.
 */
package com.pridetix.geocaching.intro.di.modules;

import android.content.Context;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.mvp.MapTypePresenter;
import com.pridetix.geocaching.intro.storage.UserPreferences;

public final class PresenterProvider implements g.a.a {
  public static MapTypePresenter providePresenter(MapTypeSelectionComponent.MapTypeSelectionModule module, Context context, UserProfile profile, UserPreferences preferences)  {
    MapTypePresenter binding = module.providePresenter(context, profile, preferences);
    dagger.a.g_2.c(binding, "Cannot return null from a non-@Nullable @Provides method");
    return binding;
  }
}
