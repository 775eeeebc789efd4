/*
 * Builds a ListHubViewModel from six providers: ListHubRepository, ProfileRepo, NetworkMonitor, an
 * rx.c_2 of ListDownloadService.DownloadProgress, OnboardingFlagsStore and UserMapPrefs. create
 * captures the providers, and get resolves all six on every call. It hands them to
 * provideListHubViewModel, which calls the ListHubViewModel constructor with them in the same
 * order.
 */
package com.pridetix.geocaching.intro.listhub;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.profile.ProfileRepo;
import com.pridetix.geocaching.intro.services.ListDownloadService;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import app.database.OnboardingFlagsStore;
import app.prefs.UserMapPrefs;

public final class ListHubViewModelFactory implements d_2<ListHubViewModel> {
  private final h_2<ListHubRepository> repositoryProvider;

  private final h_2<ProfileRepo> profileRepoProvider;

  private final h_2<NetworkMonitor> utilProvider;

  /**
   * The provider, not this factory, decides whether successive view models receive the same rx.c_2
   * instance.
   */
  private final h_2<rx.c_2<ListDownloadService.DownloadProgress>> downloadServiceProvider;

  /**
   * sessionProvider supplies the OnboardingFlagsStore and analyticsProvider the UserMapPrefs; they
   * fill the fifth and sixth constructor slots.
   */
  private final h_2<OnboardingFlagsStore> sessionProvider;

  private final h_2<UserMapPrefs> analyticsProvider;

  private ListHubViewModelFactory(h_2<ListHubRepository> repositoryProvider,
      h_2<ProfileRepo> profileRepoProvider, h_2<NetworkMonitor> utilProvider,
      h_2<rx.c_2<ListDownloadService.DownloadProgress>> downloadServiceProvider,
      h_2<OnboardingFlagsStore> sessionProvider, h_2<UserMapPrefs> analyticsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.profileRepoProvider = profileRepoProvider;
    this.utilProvider = utilProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.sessionProvider = sessionProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ListHubViewModel get() {
    // Providers are resolved left to right each time, and a new view model is constructed per
    // call, so nothing is cached in this factory.
    return provideListHubViewModel(repositoryProvider.get(), profileRepoProvider.get(), utilProvider.get(), downloadServiceProvider.get(), sessionProvider.get(), analyticsProvider.get());
  }

  public static ListHubViewModelFactory create(
      h_2<ListHubRepository> repositoryProvider, h_2<ProfileRepo> profileRepoProvider,
      h_2<NetworkMonitor> utilProvider,
      h_2<rx.c_2<ListDownloadService.DownloadProgress>> downloadServiceProvider,
      h_2<OnboardingFlagsStore> sessionProvider, h_2<UserMapPrefs> analyticsProvider) {
    return new ListHubViewModelFactory(repositoryProvider, profileRepoProvider, utilProvider, downloadServiceProvider, sessionProvider, analyticsProvider);
  }

  public static ListHubViewModel provideListHubViewModel(ListHubRepository repository,
      ProfileRepo profileRepo, NetworkMonitor util,
      rx.c_2<ListDownloadService.DownloadProgress> downloadService, OnboardingFlagsStore session,
      UserMapPrefs analytics) {
    // All six parameters have distinct types, so a reordering mistake here fails to compile
    // instead of silently misrouting a dependency.
    return new ListHubViewModel(repository, profileRepo, util, downloadService, session, analytics);
  }
}
