/*
 * Fills the dependency fields of the geotour search activity. The constructor or the create
 * factory only stores four providers. Later, injectMembers runs against an already-built activity.
 * It sends two inherited fields through the shared activity injector and assigns the presenter and
 * user fields directly. The names of the provider fields do not match their types: settingsManager
 * supplies a SouvenirRepository and geotourRepository supplies a UserProfile.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.contract.GeotourView;
import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.souvenirs.notification.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GeotourSearchActivity_MembersInjector implements MembersInjector<GeotourSearchActivity> {
  private final Provider<SouvenirCustomNotification> souvenirManager;

  private final Provider<SouvenirRepository> settingsManager;

  private final Provider<SearchPresenter<GeotourView>> presenterProvider;

  private final Provider<UserProfile> geotourRepository;

  public GeotourSearchActivity_MembersInjector(
      Provider<SouvenirCustomNotification> souvenirManager, Provider<SouvenirRepository> settingsManager,
      Provider<SearchPresenter<GeotourView>> presenterProvider,
      Provider<UserProfile> geotourRepository) {
    this.souvenirManager = souvenirManager;
    this.settingsManager = settingsManager;
    this.presenterProvider = presenterProvider;
    this.geotourRepository = geotourRepository;
  }

  /**
   * Static equivalent of the constructor; no provider is queried until injectMembers runs.
   */
  public static MembersInjector<GeotourSearchActivity> create(
      Provider<SouvenirCustomNotification> souvenirManager, Provider<SouvenirRepository> settingsManager,
      Provider<SearchPresenter<GeotourView>> presenterProvider,
      Provider<UserProfile> geotourRepository) {
    return new GeotourSearchActivity_MembersInjector(souvenirManager, settingsManager, presenterProvider, geotourRepository);
  }

  @Override
  public void injectMembers(GeotourSearchActivity instance) {
    // A null activity is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The shared injector receives the providers themselves, not the values they produce.
    Activity_MembersInjector.injectSouvenirManager(instance, souvenirManager);
    Activity_MembersInjector.injectUserManager(instance, settingsManager);
    instance.presenter = presenterProvider.get();
    // The user field gets the UserProfile from the provider stored as geotourRepository.
    instance.user = geotourRepository.get();
  }
}
