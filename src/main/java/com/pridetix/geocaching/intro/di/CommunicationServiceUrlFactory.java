/*
 * Dagger factory that hands out the communication-service base URL string read from
 * CommunicationServiceUrls, and throws NullPointerException rather than returning null.
 */
package com.pridetix.geocaching.intro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunicationServiceUrlFactory implements Factory<String> {
  private final CommunicationServiceUrls urls;

  public CommunicationServiceUrlFactory(CommunicationServiceUrls urls) {
    this.urls = urls;
  }

  @Override
  public String get() {
    // The URL is read from the module again on every call.
    return Preconditions.checkNotNull(
        urls.communicationServiceUrl(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(CommunicationServiceUrls urls) {
    return new CommunicationServiceUrlFactory(urls);
  }
}
