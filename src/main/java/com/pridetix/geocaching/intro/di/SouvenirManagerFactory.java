/*
 * Produces a SouvenirCustomNotification by feeding a Context, a SouvenirRepository and a
 * UserProfile, each drawn from its own provider, into AppModule.provideSouvenirUpdater. Throws
 * instead of returning null.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SouvenirManagerFactory implements Factory<SouvenirCustomNotification> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  /**
   * Yields the SouvenirRepository passed as the module method's second argument.
   */
  private final Provider<SouvenirRepository> settingsProvider;
  private final Provider<UserProfile> sessionProvider;
  
  public SouvenirManagerFactory(AppModule module, Provider<Context> contextProvider, Provider<SouvenirRepository> settingsProvider, Provider<UserProfile> sessionProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override public SouvenirCustomNotification get() {  
    // Evaluation runs context, then repository, then profile. If any provider throws, the later
    // ones and the module are not called. The non-null check applies only to the module's result,
    // not to the three inputs.
    SouvenirCustomNotification provided = module.provideSouvenirUpdater(contextProvider.get(), settingsProvider.get(), sessionProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<SouvenirCustomNotification> create(AppModule module, Provider<Context> contextProvider, Provider<SouvenirRepository> settingsProvider, Provider<UserProfile> sessionProvider) {  
    return new SouvenirManagerFactory(module, contextProvider, settingsProvider, sessionProvider);
  }
}
