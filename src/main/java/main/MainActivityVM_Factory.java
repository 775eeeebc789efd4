/*
 * Supplies MainActivityVM for Dagger: create wraps fourteen providers, and each get call asks
 * every provider for one value and hands them, in a fixed order, to provideMainActivityVM, which
 * calls the view model constructor. Because that static method always uses new, every get returns
 * a separate view model, while whether its dependencies are shared is up to the providers. The
 * static method also lets code build the view model from ready values without providers.
 */
package main;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.database.GeocacheDatabaseHelper;
import app.prefs.PrefsContextHolder;
import app.remoteconfig.RemoteConfigDebugPrefs;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository;
import com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalRepo;
import com.pridetix.geocaching.intro.injection.PushEventsHolder;
import com.pridetix.geocaching.intro.main.MainActivityVM;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi;
import com.pridetix.geocaching.intro.profile.ProfileRepo;
import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow;
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository;
import com.squareup.otto.Bus;

import storage.ConnectivityMonitor;

public final class MainActivityVM_Factory implements Factory<MainActivityVM> {
  private final Provider<CurrentUser> currentUser;

  private final Provider<GeocacheService> geocacheService;

  private final Provider<Bus> bus;

  /**
   * Provider of the GeocacheDatabaseHelper; here and below, fields and parameters are paired by
   * type and position rather than by what their names suggest.
   */
  private final Provider<GeocacheDatabaseHelper> syncManager;

  /**
   * Provider of the ConnectivityMonitor, passed fifth to the view model.
   */
  private final Provider<ConnectivityMonitor> messageCache;

  private final Provider<FriendsRepository> friendsRepository;

  private final Provider<PushEventsHolder> appComponent;

  private final Provider<FriendRequestRefreshFlow> friendsManager;

  private final Provider<DraftRepository> draftRepository;

  private final Provider<PrefsContextHolder> sessionStore;

  private final Provider<SettingsApi> settingsApi;

  private final Provider<ExperimentalRepo> experimentalRepo;

  /**
   * Provider of RemoteConfigDebugPrefs, passed thirteenth to the view model.
   */
  private final Provider<RemoteConfigDebugPrefs> tracker;

  private final Provider<ProfileRepo> profileRepo;

  /**
   * Private, so instances come only from create; providers are stored without null checks and none
   * is called until get.
   */
  private MainActivityVM_Factory(Provider<CurrentUser> currentUser,
      Provider<GeocacheService> geocacheService, Provider<Bus> bus,
      Provider<GeocacheDatabaseHelper> syncManager, Provider<ConnectivityMonitor> messageCache,
      Provider<FriendsRepository> friendsRepository, Provider<PushEventsHolder> appComponent,
      Provider<FriendRequestRefreshFlow> friendsManager, Provider<DraftRepository> draftRepository,
      Provider<PrefsContextHolder> sessionStore, Provider<SettingsApi> settingsApi,
      Provider<ExperimentalRepo> experimentalRepo, Provider<RemoteConfigDebugPrefs> tracker,
      Provider<ProfileRepo> profileRepo) {
    this.currentUser = currentUser;
    this.geocacheService = geocacheService;
    this.bus = bus;
    this.syncManager = syncManager;
    this.messageCache = messageCache;
    this.friendsRepository = friendsRepository;
    this.appComponent = appComponent;
    this.friendsManager = friendsManager;
    this.draftRepository = draftRepository;
    this.sessionStore = sessionStore;
    this.settingsApi = settingsApi;
    this.experimentalRepo = experimentalRepo;
    this.tracker = tracker;
    this.profileRepo = profileRepo;
  }

  @Override
  public MainActivityVM get() {
    // Calls each provider's get once per call, in field order; the argument order must line up
    // with provideMainActivityVM's parameters, and a failing provider stops the view model from
    // being built.
    return provideMainActivityVM(currentUser.get(), geocacheService.get(), bus.get(), syncManager.get(), messageCache.get(), friendsRepository.get(), appComponent.get(), friendsManager.get(), draftRepository.get(), sessionStore.get(), settingsApi.get(), experimentalRepo.get(), tracker.get(), profileRepo.get());
  }

  /**
   * Takes the providers in the same order as the constructor and just forwards them.
   */
  public static MainActivityVM_Factory create(Provider<CurrentUser> currentUser,
      Provider<GeocacheService> geocacheService, Provider<Bus> bus,
      Provider<GeocacheDatabaseHelper> syncManager, Provider<ConnectivityMonitor> messageCache,
      Provider<FriendsRepository> friendsRepository, Provider<PushEventsHolder> appComponent,
      Provider<FriendRequestRefreshFlow> friendsManager, Provider<DraftRepository> draftRepository,
      Provider<PrefsContextHolder> sessionStore, Provider<SettingsApi> settingsApi,
      Provider<ExperimentalRepo> experimentalRepo, Provider<RemoteConfigDebugPrefs> tracker,
      Provider<ProfileRepo> profileRepo) {
    return new MainActivityVM_Factory(currentUser, geocacheService, bus, syncManager, messageCache, friendsRepository, appComponent, friendsManager, draftRepository, sessionStore, settingsApi, experimentalRepo, tracker, profileRepo);
  }

  /**
   * Passes its arguments to the constructor unchanged and in the same order, creating a new view
   * model on every call.
   */
  public static MainActivityVM provideMainActivityVM(CurrentUser currentUser,
      GeocacheService geocacheService, Bus bus, GeocacheDatabaseHelper syncManager,
      ConnectivityMonitor messageCache, FriendsRepository friendsRepository,
      PushEventsHolder appComponent, FriendRequestRefreshFlow friendsManager,
      DraftRepository draftRepository, PrefsContextHolder sessionStore, SettingsApi settingsApi,
      ExperimentalRepo experimentalRepo, RemoteConfigDebugPrefs tracker,
      ProfileRepo profileRepo) {
    return new MainActivityVM(currentUser, geocacheService, bus, syncManager, messageCache, friendsRepository, appComponent, friendsManager, draftRepository, sessionStore, settingsApi, experimentalRepo, tracker, profileRepo);
  }
}
