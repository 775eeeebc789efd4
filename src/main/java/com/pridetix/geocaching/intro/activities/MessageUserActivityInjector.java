/*
 * Static setters that give a message-user activity its message service and user session by writing
 * each directly into the matching field.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.model.UserProfile;

import messaging.MessageService;

public final class MessageUserActivityInjector {
  public static void setMessageService(MessageUserActivity instance, MessageService messageService) {
    instance.messageService = messageService;
  }

  public static void setUserSession(MessageUserActivity instance, UserProfile userSession) {
    instance.userSession = userSession;
  }
}
