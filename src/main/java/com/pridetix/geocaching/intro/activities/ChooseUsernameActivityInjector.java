/*
 * Static setters that store a push registration manager and a user profile in a choose-username
 * activity's fields; each writes one field only, so they may be called in either order.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

public final class ChooseUsernameActivityInjector {
  public static void setPushRegistrationManager(ChooseUsernameActivity instance,
      PushRegistrationManager pushRegistrationManager) {
    instance.pushRegistrationManager = pushRegistrationManager;
  }

  public static void setUser(ChooseUsernameActivity instance, UserProfile user) {
    instance.user = user;
  }
}
