/*
 * Supplies the Gson from NetworkModule3.createGsonWithSerializers(), rejecting a null result with
 * a NullPointerException.
 */
package com.pridetix.geocaching.intro.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecondGsonFactory implements Factory<Gson> {
  private final NetworkModule3 module;
  
  public SecondGsonFactory(NetworkModule3 module) {  
    this.module = module;
  }

  @Override public Gson get() {  
    // GsonFactory takes the same module type but calls createGson(), so swapping the two changes
    // which Gson configuration consumers see.
    Gson provided = module.createGsonWithSerializers();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Gson> create(NetworkModule3 module) {  
    return new SecondGsonFactory(module);
  }
}
