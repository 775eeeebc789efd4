/*
 * Supplies IGCSyncWorkerFactory objects built from four factories: the user profile, the message
 * service, the conversation store and an Otto event Bus. The static create method builds this
 * provider. Its get method delegates to newInstance, which hands the four factories, unresolved,
 * to the IGCSyncWorkerFactory constructor in that order.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.model.UserProfile;

import com.squareup.otto.Bus;

import conversations.ConversationStore;

import messaging.MessageService;

import provider.Factory;

public final class IGCSyncWorkerFactoryProvider implements Factory<IGCSyncWorkerFactory> {
  private final Factory<UserProfile> userProvider;

  private final Factory<MessageService> apiProvider;

  private final Factory<ConversationStore> syncStoreProvider;

  private final Factory<Bus> busProvider;

  public IGCSyncWorkerFactoryProvider(Factory<UserProfile> userProvider,
      Factory<MessageService> apiProvider, Factory<ConversationStore> syncStoreProvider,
      Factory<Bus> busProvider) {
    this.userProvider = userProvider;
    this.apiProvider = apiProvider;
    this.syncStoreProvider = syncStoreProvider;
    this.busProvider = busProvider;
  }

  @Override
  public IGCSyncWorkerFactory get() {
    // Each call builds a new IGCSyncWorkerFactory with the same four factories; no get is called
    // on them here.
    return newInstance(userProvider, apiProvider, syncStoreProvider, busProvider);
  }

  public static IGCSyncWorkerFactoryProvider create(
      Factory<UserProfile> userProvider, Factory<MessageService> apiProvider,
      Factory<ConversationStore> syncStoreProvider, Factory<Bus> busProvider) {
    return new IGCSyncWorkerFactoryProvider(userProvider, apiProvider, syncStoreProvider, busProvider);
  }

  public static IGCSyncWorkerFactory newInstance(
      Factory<UserProfile> userProvider, Factory<MessageService> apiProvider,
      Factory<ConversationStore> syncStoreProvider, Factory<Bus> busProvider) {
    return new IGCSyncWorkerFactory(userProvider, apiProvider, syncStoreProvider, busProvider);
  }
}
