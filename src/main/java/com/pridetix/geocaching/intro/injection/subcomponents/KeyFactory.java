package com.pridetix.geocaching.intro.injection.subcomponents;

import bg.d_2;
import bg.g_2;

/**
 * get always throws. The key comes only from provideKey, which reads GeotourDetailModule.getKey.
 */
public final class KeyFactory implements d_2<String> {
  @Override
  public String get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static String provideKey(GeotourDetailComponent.GeotourDetailModule instance) {
    return g_2.d(instance.getKey());
  }
}
