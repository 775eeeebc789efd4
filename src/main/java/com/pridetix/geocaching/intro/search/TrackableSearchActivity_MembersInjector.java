/*
 * Fills the dependency fields of the trackable search activity from three stored providers.
 * injectMembers rejects a null activity and passes the souvenir-notification and repository
 * providers to the shared activity injector. It then assigns the presenter from its own provider.
 * TrackableSearchActivity.onCreate triggers this through its component before applying any query.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.mvp.SearchMvp;
import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.souvenirs.notification.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TrackableSearchActivity_MembersInjector implements MembersInjector<TrackableSearchActivity> {
  private final Provider<SouvenirCustomNotification> souvenirManager;

  private final Provider<SouvenirRepository> settingsManager;

  /**
   * Supplies the presenter typed to the trackable search view that the activity implements.
   */
  private final Provider<SearchPresenter<SearchMvp.TrackableSearchView>> presenterProvider;

  public TrackableSearchActivity_MembersInjector(
      Provider<SouvenirCustomNotification> souvenirManager, Provider<SouvenirRepository> settingsManager,
      Provider<SearchPresenter<SearchMvp.TrackableSearchView>> presenterProvider) {
    this.souvenirManager = souvenirManager;
    this.settingsManager = settingsManager;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TrackableSearchActivity> create(
      Provider<SouvenirCustomNotification> souvenirManager, Provider<SouvenirRepository> settingsManager,
      Provider<SearchPresenter<SearchMvp.TrackableSearchView>> presenterProvider) {
    // Same as the constructor; no values are requested until injection.
    return new TrackableSearchActivity_MembersInjector(souvenirManager, settingsManager, presenterProvider);
  }

  @Override
  public void injectMembers(TrackableSearchActivity instance) {
    if (instance == null) {
      // Fails before any provider is queried, so a null target creates no dependencies.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields come first via the shared injector, which receives the providers rather
    // than their values.
    Activity_MembersInjector.injectSouvenirManager(instance, souvenirManager);
    Activity_MembersInjector.injectUserManager(instance, settingsManager);
    // One presenter is requested per injection call.
    instance.presenter = presenterProvider.get();
  }
}
