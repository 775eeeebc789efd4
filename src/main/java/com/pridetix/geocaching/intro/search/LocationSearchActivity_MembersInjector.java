/*
 * Fills the dependency fields of the location search activity. The constructor or create only
 * keeps four providers. Values are requested in injectMembers, which first rejects a null
 * activity. It then passes the souvenir-notification and repository providers to the shared
 * activity injector and assigns the presenter and location monitor directly. The field named
 * settingsManager holds the SouvenirRepository provider, and locationRepository holds the
 * LocationMonitor provider.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.contract.GeotourLocationView;
import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.souvenirs.notification.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LocationSearchActivity_MembersInjector implements MembersInjector<LocationSearchActivity> {
  private final Provider<SouvenirCustomNotification> souvenirManager;

  private final Provider<SouvenirRepository> settingsManager;

  private final Provider<SearchPresenter<GeotourLocationView>> presenterProvider;

  private final Provider<LocationMonitor> locationRepository;

  public LocationSearchActivity_MembersInjector(
      Provider<SouvenirCustomNotification> souvenirManager, Provider<SouvenirRepository> settingsManager,
      Provider<SearchPresenter<GeotourLocationView>> presenterProvider,
      Provider<LocationMonitor> locationRepository) {
    this.souvenirManager = souvenirManager;
    this.settingsManager = settingsManager;
    this.presenterProvider = presenterProvider;
    this.locationRepository = locationRepository;
  }

  /**
   * Same as calling the constructor; storing the providers triggers no lookups.
   */
  public static MembersInjector<LocationSearchActivity> create(
      Provider<SouvenirCustomNotification> souvenirManager, Provider<SouvenirRepository> settingsManager,
      Provider<SearchPresenter<GeotourLocationView>> presenterProvider,
      Provider<LocationMonitor> locationRepository) {
    return new LocationSearchActivity_MembersInjector(souvenirManager, settingsManager, presenterProvider, locationRepository);
  }

  @Override
  public void injectMembers(LocationSearchActivity instance) {
    // Throwing here happens before any provider is touched, so nothing is created for a null
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order is inherited fields first, then this activity's own fields; each get call below
    // runs once per injection.
    Activity_MembersInjector.injectSouvenirManager(instance, souvenirManager);
    Activity_MembersInjector.injectUserManager(instance, settingsManager);
    instance.presenter = presenterProvider.get();
    // The locationMonitor field is filled from the provider named locationRepository.
    instance.locationMonitor = locationRepository.get();
  }
}
