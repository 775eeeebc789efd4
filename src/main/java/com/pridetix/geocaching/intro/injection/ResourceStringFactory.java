/*
 * Supplies a String, the communication service URL read from the held CommunicationConfig; get
 * forwards the stored config to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourceStringFactory implements Factory<String> {
  private final CommunicationConfig source;

  private ResourceStringFactory(CommunicationConfig source) {
    this.source = source;
  }

  public static ResourceStringFactory create(CommunicationConfig source) {
    return new ResourceStringFactory(source);
  }

  public static String provide(CommunicationConfig source) {
    // checkNotNullFromProvides throws NullPointerException if getCommunicationServiceUrl returns
    // null, so a null URL never reaches the caller.
    return Preconditions.checkNotNullFromProvides(source.getCommunicationServiceUrl());
  }

  @Override public String get() {
    return provide(source);
  }
}
