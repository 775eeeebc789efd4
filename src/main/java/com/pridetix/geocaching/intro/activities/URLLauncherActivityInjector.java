/*
 * Fills a URLLauncherActivity's three dependency fields from Dagger providers. injectMembers
 * rejects a null activity, then calls get() once on each provider and assigns the results in
 * order.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class URLLauncherActivityInjector implements MembersInjector<URLLauncherActivity> {
  private final Provider<SouvenirCustomNotification> souvenirStore;

  private final Provider<SouvenirRepository> session;

  /**
   * Supplies a UserProfile, which injectMembers writes into the activity's userSession field.
   */
  private final Provider<UserProfile> preferences;

  public URLLauncherActivityInjector(Provider<SouvenirCustomNotification> souvenirStore,
      Provider<SouvenirRepository> session, Provider<UserProfile> preferences) {
    this.souvenirStore = souvenirStore;
    this.session = session;
    this.preferences = preferences;
  }

  /**
   * Forwards to the constructor. The three Provider types differ, so swapped arguments do not
   * compile.
   */
  public static MembersInjector<URLLauncherActivity> create(
      Provider<SouvenirCustomNotification> souvenirStore,
      Provider<SouvenirRepository> session, Provider<UserProfile> preferences) {
    return new URLLauncherActivityInjector(souvenirStore, session, preferences);
  }

  @Override public void injectMembers(URLLauncherActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a get() throws, the fields assigned before it stay set and the later ones are untouched.
    instance.souvenirNotifier = souvenirStore.get();
    instance.tracker = session.get();
    instance.userSession = preferences.get();
  }
}
