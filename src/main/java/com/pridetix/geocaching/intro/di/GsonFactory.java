/*
 * Supplies the Gson that NetworkModule3.createGson() returns, failing with a NullPointerException
 * if it returns null.
 */
package com.pridetix.geocaching.intro.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule3 module;
  
  public GsonFactory(NetworkModule3 module) {  
    this.module = module;
  }

  @Override public Gson get() {  
    // This factory always calls createGson. SecondGsonFactory calls createGsonWithSerializers on
    // the same module type.
    Gson provided = module.createGson();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Gson> create(NetworkModule3 module) {  
    return new GsonFactory(module);
  }
}
