package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.conversations.ConversationApi;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.otto.Bus;

import messaging.MessageRepository;

import connectivity.ConnectivityMonitor;

/**
 * Yields a MessageRepository built by the module's provideMessageRepository, though the static
 * helper is named provideGeocacheRepository.
 */
public final class RepositoryFactory implements d_2<MessageRepository> {
  private final IgcModule module;

  private final h_2<Context> contextProvider;

  private final h_2<ConversationApi> apiProvider;

  /**
   * Supplies the ConnectivityMonitor that is passed as the store argument.
   */
  private final h_2<ConnectivityMonitor> storeProvider;

  private final h_2<Bus> busProvider;

  private final h_2<UserProfile> userProvider;

  private RepositoryFactory(IgcModule module, h_2<Context> contextProvider,
      h_2<ConversationApi> apiProvider, h_2<ConnectivityMonitor> storeProvider,
      h_2<Bus> busProvider, h_2<UserProfile> userProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
    this.busProvider = busProvider;
    this.userProvider = userProvider;
  }

  @Override
  public MessageRepository get() {
    // Arguments follow provideMessageRepository's order: context, api, store, bus, user. All five
    // are resolved on every get().
    return provideGeocacheRepository(module, contextProvider.get(), apiProvider.get(), storeProvider.get(), busProvider.get(), userProvider.get());
  }

  public static RepositoryFactory create(IgcModule module, h_2<Context> contextProvider,
      h_2<ConversationApi> apiProvider, h_2<ConnectivityMonitor> storeProvider,
      h_2<Bus> busProvider, h_2<UserProfile> userProvider) {
    return new RepositoryFactory(module, contextProvider, apiProvider, storeProvider, busProvider, userProvider);
  }

  public static MessageRepository provideGeocacheRepository(IgcModule instance, Context context,
      ConversationApi api, ConnectivityMonitor store, Bus bus, UserProfile user) {
    return g_2.d(instance.provideMessageRepository(context, api, store, bus, user));
  }
}
