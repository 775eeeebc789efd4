/*
 * Four static setters each write one dependency directly into a LinkAccountActivity field: the
 * geocache collection provider, push registration manager, account service and user profile. The
 * fields are independent, so the order of calls does not matter, and each call replaces the
 * earlier value.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

public final class LinkAccountActivityInjector {
  public static void setCollectionProvider(LinkAccountActivity instance,
      GeocacheCollectionProvider collectionProvider) {
    // The target field is named geocacheProvider, not collectionProvider.
    instance.geocacheProvider = collectionProvider;
  }

  public static void setPushManager(LinkAccountActivity instance,
      PushRegistrationManager pushManager) {
    instance.pushRegistrationManager = pushManager;
  }

  public static void setAccountService(LinkAccountActivity instance,
      AccountService accountService) {
    instance.accountService = accountService;
  }

  public static void setSession(LinkAccountActivity instance, UserProfile session) {
    // The session argument is stored in the field named user.
    instance.user = session;
  }
}
