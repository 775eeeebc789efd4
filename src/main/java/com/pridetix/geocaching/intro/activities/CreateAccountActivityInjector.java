/*
 * Fills the dependency fields of a CreateAccountActivity from Dagger providers. The constructor or
 * create stores one Provider per dependency. injectMembers later calls get() on each provider and
 * writes the results straight into the activity's fields, so the activity must already exist when
 * injection runs.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CreateAccountActivityInjector implements MembersInjector<CreateAccountActivity> {
  /**
   * Each provider feeds the activity field of its type, not the field of its own name: this one
   * fills souvenirNotifier, session fills tracker, preferences fills user and analyticsTracker
   * fills geocacheProvider.
   */
  private final Provider<SouvenirCustomNotification> souvenirStore;

  private final Provider<SouvenirRepository> session;

  private final Provider<AccountService> accountService;

  private final Provider<UserProfile> preferences;

  private final Provider<PushRegistrationManager> pushManager;

  private final Provider<GeocacheCollectionProvider> analyticsTracker;

  public CreateAccountActivityInjector(Provider<SouvenirCustomNotification> souvenirStore,
      Provider<SouvenirRepository> session, Provider<AccountService> accountService,
      Provider<UserProfile> preferences, Provider<PushRegistrationManager> pushManager,
      Provider<GeocacheCollectionProvider> analyticsTracker) {
    this.souvenirStore = souvenirStore;
    this.session = session;
    this.accountService = accountService;
    this.preferences = preferences;
    this.pushManager = pushManager;
    this.analyticsTracker = analyticsTracker;
  }

  /**
   * Forwards to the constructor. The six Provider types all differ, so an argument placed in the
   * wrong slot fails to compile.
   */
  public static MembersInjector<CreateAccountActivity> create(
      Provider<SouvenirCustomNotification> souvenirStore,
      Provider<SouvenirRepository> session, Provider<AccountService> accountService,
      Provider<UserProfile> preferences, Provider<PushRegistrationManager> pushManager,
      Provider<GeocacheCollectionProvider> analyticsTracker) {
    return new CreateAccountActivityInjector(souvenirStore, session, accountService, preferences,
        pushManager, analyticsTracker);
  }

  @Override public void injectMembers(CreateAccountActivity instance) {
    // Checked before any provider is queried, so a null activity causes no get() calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a get() throws, the fields assigned above it stay set and those below keep their old
    // values.
    instance.souvenirNotifier = souvenirStore.get();
    instance.tracker = session.get();
    instance.service = accountService.get();
    instance.user = preferences.get();
    instance.pushRegistrationManager = pushManager.get();
    instance.geocacheProvider = analyticsTracker.get();
  }
}
