/*
 * Provides the application Context through ApplicationModule.getContext(), which yields the
 * module's stored GeoApplication. Throws a NullPointerException if that is null.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final ApplicationModule module;
  
  public ContextFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override public Context get() {  
    // A new module call is made on each get(); the factory itself keeps no Context.
    Context provided = module.getContext();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Context> create(ApplicationModule module) {  
    return new ContextFactory(module);
  }
}
