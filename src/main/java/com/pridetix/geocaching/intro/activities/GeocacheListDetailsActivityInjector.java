/*
 * Fills eleven dependency fields of a GeocacheListDetailsActivity from Dagger providers. The
 * constructor, reached directly or via create, keeps one Provider per dependency. injectMembers
 * rejects a null activity, then calls get() once on each provider, in field order, and assigns
 * each result to the activity. Nothing is cached here, so every injectMembers call asks all the
 * providers again.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.ListInfoFetcher;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.services.ListDownloadService;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GeocacheListDetailsActivityInjector implements MembersInjector<GeocacheListDetailsActivity> {
  /**
   * The first two providers fill souvenirNotifier and tracker, the same pair of activity fields
   * that the other injectors in this package set first.
   */
  private final Provider<SouvenirCustomNotification> souvenirStore;

  private final Provider<SouvenirRepository> session;

  private final Provider<ListService> listService;

  private final Provider<GeocacheDatabase> listRepository;

  private final Provider<UserProfile> preferences;

  /**
   * Yields a LocationMonitor, which injectMembers stores in the activity's imageLoader field, so
   * that field's type must accept a LocationMonitor.
   */
  private final Provider<LocationMonitor> imageLoader;

  /**
   * The provided value's type is q.e_2 parameterised by
   * ListDownloadService.ListDownloadProgressEvent. It is handed to the activity's downloadQueue
   * field unchanged.
   */
  private final Provider<q.e_2<ListDownloadService.ListDownloadProgressEvent>> downloadQueue;

  private final Provider<GeocacheCollectionProvider> analyticsTracker;

  private final Provider<ListInfoFetcher> listSyncManager;

  private final Provider<UserPreferences> listPreferences;

  /**
   * Supplies an OnboardingStore for the activity's listFilterStore field. In the same way,
   * listSyncManager supplies a ListInfoFetcher and listRepository a GeocacheDatabase.
   */
  private final Provider<OnboardingStore> listFilterStore;

  /**
   * Parameter order matches the call in create. Because all eleven Provider types differ, a
   * misordered argument fails to compile rather than wiring the wrong dependency.
   */
  public GeocacheListDetailsActivityInjector(Provider<SouvenirCustomNotification> souvenirStore,
      Provider<SouvenirRepository> session, Provider<ListService> listService,
      Provider<GeocacheDatabase> listRepository, Provider<UserProfile> preferences,
      Provider<LocationMonitor> imageLoader,
      Provider<q.e_2<ListDownloadService.ListDownloadProgressEvent>> downloadQueue,
      Provider<GeocacheCollectionProvider> analyticsTracker,
      Provider<ListInfoFetcher> listSyncManager, Provider<UserPreferences> listPreferences,
      Provider<OnboardingStore> listFilterStore) {
    this.souvenirStore = souvenirStore;
    this.session = session;
    this.listService = listService;
    this.listRepository = listRepository;
    this.preferences = preferences;
    this.imageLoader = imageLoader;
    this.downloadQueue = downloadQueue;
    this.analyticsTracker = analyticsTracker;
    this.listSyncManager = listSyncManager;
    this.listPreferences = listPreferences;
    this.listFilterStore = listFilterStore;
  }

  public static MembersInjector<GeocacheListDetailsActivity> create(
      Provider<SouvenirCustomNotification> souvenirStore,
      Provider<SouvenirRepository> session, Provider<ListService> listService,
      Provider<GeocacheDatabase> listRepository, Provider<UserProfile> preferences,
      Provider<LocationMonitor> imageLoader,
      Provider<q.e_2<ListDownloadService.ListDownloadProgressEvent>> downloadQueue,
      Provider<GeocacheCollectionProvider> analyticsTracker,
      Provider<ListInfoFetcher> listSyncManager, Provider<UserPreferences> listPreferences,
      Provider<OnboardingStore> listFilterStore) {
    return new GeocacheListDetailsActivityInjector(souvenirStore, session, listService,
        listRepository, preferences, imageLoader, downloadQueue, analyticsTracker, listSyncManager,
        listPreferences, listFilterStore);
  }

  @Override public void injectMembers(GeocacheListDetailsActivity instance) {
    // The null check runs before any provider is touched, so a rejected call leaves every provider
    // unqueried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A get() that throws stops injection midway: earlier fields keep their new values and later
    // ones are left as they were.
    instance.souvenirNotifier = souvenirStore.get();
    instance.tracker = session.get();
    instance.listService = listService.get();
    instance.listRepository = listRepository.get();
    // Takes a UserProfile. The separate listPreferences provider supplies UserPreferences for a
    // different field.
    instance.preferences = preferences.get();
    instance.imageLoader = imageLoader.get();
    instance.downloadQueue = downloadQueue.get();
    instance.analyticsTracker = analyticsTracker.get();
    instance.listSyncManager = listSyncManager.get();
    instance.listPreferences = listPreferences.get();
    instance.listFilterStore = listFilterStore.get();
  }
}
