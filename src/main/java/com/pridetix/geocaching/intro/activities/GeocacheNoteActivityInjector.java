/*
 * Fills a GeocacheNoteActivity's three dependency fields from Dagger providers. The constructor or
 * create stores the providers, and injectMembers calls get() on each and writes the results into
 * souvenirNotifier, tracker and presenter.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.contract.TextEntryPresenter;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GeocacheNoteActivityInjector implements MembersInjector<GeocacheNoteActivity> {
  private final Provider<SouvenirCustomNotification> souvenirStore;

  private final Provider<SouvenirRepository> session;

  /**
   * Supplies a TextEntryPresenter, which is stored in the activity's presenter field.
   */
  private final Provider<TextEntryPresenter> noteStore;

  public GeocacheNoteActivityInjector(Provider<SouvenirCustomNotification> souvenirStore,
      Provider<SouvenirRepository> session, Provider<TextEntryPresenter> noteStore) {
    this.souvenirStore = souvenirStore;
    this.session = session;
    this.noteStore = noteStore;
  }

  public static MembersInjector<GeocacheNoteActivity> create(
      Provider<SouvenirCustomNotification> souvenirStore,
      Provider<SouvenirRepository> session, Provider<TextEntryPresenter> noteStore) {
    return new GeocacheNoteActivityInjector(souvenirStore, session, noteStore);
  }

  @Override public void injectMembers(GeocacheNoteActivity instance) {
    // Rejecting null first means no provider is queried for a missing activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.souvenirNotifier = souvenirStore.get();
    instance.tracker = session.get();
    // Runs last, so if an earlier get() throws, presenter keeps its previous value.
    instance.presenter = noteStore.get();
  }
}
