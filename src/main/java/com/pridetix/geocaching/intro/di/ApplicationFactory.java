/*
 * Hands out the GeoApplication held by an ApplicationModule, throwing a NullPointerException with
 * the given message when the module returns null.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.GeoApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<GeoApplication> {
  private final ApplicationModule module;
  
  public ApplicationFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override public GeoApplication get() {  
    // A module built with a null application is accepted by its constructor but fails here on the
    // first get().
    GeoApplication provided = module.getApplication();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<GeoApplication> create(ApplicationModule module) {  
    return new ApplicationFactory(module);
  }
}
