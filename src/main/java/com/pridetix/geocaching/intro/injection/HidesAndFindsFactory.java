package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore;

/**
 * Supplies HidesFindsPrefsStore from a Context via AppModule.provideHidesFindsPrefs.
 * HidesRepoFactory takes this store type as an input.
 */
public final class HidesAndFindsFactory implements d_2<HidesFindsPrefsStore> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private HidesAndFindsFactory(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HidesFindsPrefsStore get() {
    // The Context is resolved at get time, not when the factory is created.
    return provideHidesAndFinds(module, contextProvider.get());
  }

  public static HidesAndFindsFactory create(AppModule module, h_2<Context> contextProvider) {
    return new HidesAndFindsFactory(module, contextProvider);
  }

  public static HidesFindsPrefsStore provideHidesAndFinds(AppModule instance, Context context) {
    return g_2.d(instance.provideHidesFindsPrefs(context));
  }
}
