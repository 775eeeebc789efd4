/*
 * Builds the MessageRepository from five values: a Context, the ConversationApi, a
 * ConnectivityMonitor, a Bus and the UserProfile. Each is taken from its own provider and handed,
 * together with the IgcModule, to provideMessageRepository. Nothing is stored between calls, so
 * every get() reaches the module again with freshly requested values.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.conversations.ConversationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.otto.Bus;

import messaging.MessageRepository;

import connectivity.ConnectivityMonitor;

public final class RepositoryFactory implements Factory<MessageRepository> {
  private final IgcModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ConversationApi> apiProvider;

  /**
   * Supplies the ConnectivityMonitor, which is passed to the module as its store argument.
   */
  private final Provider<ConnectivityMonitor> storeProvider;

  private final Provider<Bus> busProvider;

  private final Provider<UserProfile> userProvider;

  private RepositoryFactory(IgcModule module, Provider<Context> contextProvider,
      Provider<ConversationApi> apiProvider, Provider<ConnectivityMonitor> storeProvider,
      Provider<Bus> busProvider, Provider<UserProfile> userProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
    this.busProvider = busProvider;
    this.userProvider = userProvider;
  }

  @Override
  public MessageRepository get() {
    // The providers are called left to right in this argument list each time, so a provider that
    // builds a new object yields a new one on every get().
    return provideGeocacheRepository(module, contextProvider.get(), apiProvider.get(), storeProvider.get(), busProvider.get(), userProvider.get());
  }

  public static RepositoryFactory create(IgcModule module, Provider<Context> contextProvider,
      Provider<ConversationApi> apiProvider, Provider<ConnectivityMonitor> storeProvider,
      Provider<Bus> busProvider, Provider<UserProfile> userProvider) {
    return new RepositoryFactory(module, contextProvider, apiProvider, storeProvider, busProvider, userProvider);
  }

  /**
   * Delegates to provideMessageRepository rather than to a method matching this name. A null
   * result throws, so callers never receive null from here.
   */
  public static MessageRepository provideGeocacheRepository(IgcModule instance, Context context,
      ConversationApi api, ConnectivityMonitor store, Bus bus, UserProfile user) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageRepository(context, api, store, bus, user));
  }
}
