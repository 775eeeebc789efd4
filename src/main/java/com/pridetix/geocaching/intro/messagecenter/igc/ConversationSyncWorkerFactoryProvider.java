/*
 * Supplies ConversationSyncWorkerFactory objects built from three factories: the user profile, the
 * message service and the conversation store. The static create method builds this provider. Its
 * get method delegates to newInstance, which passes the factories themselves to the constructor
 * instead of values taken from them.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.model.UserProfile;

import conversations.ConversationStore;

import messaging.MessageService;

import provider.Factory;

public final class ConversationSyncWorkerFactoryProvider implements Factory<ConversationSyncWorkerFactory> {
  private final Factory<UserProfile> userProvider;

  private final Factory<MessageService> apiProvider;

  private final Factory<ConversationStore> syncStoreProvider;

  public ConversationSyncWorkerFactoryProvider(Factory<UserProfile> userProvider,
      Factory<MessageService> apiProvider, Factory<ConversationStore> syncStoreProvider) {
    this.userProvider = userProvider;
    this.apiProvider = apiProvider;
    this.syncStoreProvider = syncStoreProvider;
  }

  @Override
  public ConversationSyncWorkerFactory get() {
    // Each call builds a new ConversationSyncWorkerFactory. No get call is made on the three
    // factories here, so nothing is resolved at this point.
    return newInstance(userProvider, apiProvider, syncStoreProvider);
  }

  public static ConversationSyncWorkerFactoryProvider create(
      Factory<UserProfile> userProvider, Factory<MessageService> apiProvider,
      Factory<ConversationStore> syncStoreProvider) {
    return new ConversationSyncWorkerFactoryProvider(userProvider, apiProvider, syncStoreProvider);
  }

  public static ConversationSyncWorkerFactory newInstance(
      Factory<UserProfile> userProvider, Factory<MessageService> apiProvider,
      Factory<ConversationStore> syncStoreProvider) {
    return new ConversationSyncWorkerFactory(userProvider, apiProvider, syncStoreProvider);
  }
}
