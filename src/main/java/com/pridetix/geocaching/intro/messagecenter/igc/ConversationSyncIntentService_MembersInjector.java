/*
 * Static helpers that assign the syncStore, api and user fields of a
 * ConversationSyncIntentService. Each helper writes exactly one field, does no null check and can
 * be called in any order.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.model.UserProfile;

import conversations.ConversationStore;

import messaging.MessageService;

public final class ConversationSyncIntentService_MembersInjector {
  public static void injectSyncStore(ConversationSyncIntentService instance,
      ConversationStore syncStore) {
    instance.syncStore = syncStore;
  }

  public static void injectApi(ConversationSyncIntentService instance, MessageService api) {
    instance.api = api;
  }

  public static void injectUser(ConversationSyncIntentService instance, UserProfile user) {
    instance.user = user;
  }
}
