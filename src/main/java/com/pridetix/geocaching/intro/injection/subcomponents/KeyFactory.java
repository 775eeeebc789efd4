package com.pridetix.geocaching.intro.injection.subcomponents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get always throws. The key comes only from provideKey, which reads GeotourDetailModule.getKey.
 */
public final class KeyFactory implements Factory<String> {
  @Override
  public String get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static String provideKey(GeotourDetailComponent.GeotourDetailModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getKey());
  }
}
