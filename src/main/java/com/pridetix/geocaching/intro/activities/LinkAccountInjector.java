/*
 * Two independent setters that write a push registration manager and a user profile into a
 * LinkAccountActivity's fields. Either can be called first, and neither checks its argument for
 * null.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

public final class LinkAccountInjector {
   public static void injectPushDispatcher(LinkAccountActivity activity, PushRegistrationManager dispatcher) {
      activity.pushRegistrationManager = dispatcher;
   }

   public static void injectUserSession(LinkAccountActivity activity, UserProfile userSession) {
      activity.user = userSession;
   }
}
