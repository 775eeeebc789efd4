/*
 * Static setters that place a conversation store, a message service and a user profile into a
 * compose-message activity. Each writes exactly one field directly and touches nothing else, so
 * they can run in any order.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.model.UserProfile;

import conversations.ConversationStore;

import messaging.MessageService;

public final class ComposeNewMessageActivityInjector {
  public static void setConversationStore(ComposeNewMessageActivity instance,
      ConversationStore conversationStore) {
    instance.conversationStore = conversationStore;
  }

  public static void setMessageService(ComposeNewMessageActivity instance, MessageService messageService) {
    instance.messageService = messageService;
  }

  public static void setSession(ComposeNewMessageActivity instance, UserProfile session) {
    instance.session = session;
  }
}
