/*
 * Builds a DraftsViewModel from six providers, one for each constructor argument. The constructor
 * is private, so create() is the only way to make the factory, and it stores the providers without
 * calling them. Each get() asks every provider for a value and hands the six values to
 * newInstance, which calls the view model constructor directly. Every get() therefore yields a new
 * view model, and what each provider returns, fresh or shared, decides what that view model holds.
 */
package app.di.drafts;

import app.inject.Factory;
import app.inject.Provider;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;
import app.prefs.UserPrefs;
import app.state.ItemsStateHolder;

import com.pridetix.geocaching.intro.drafts.DraftsViewModel;
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository;
import com.pridetix.geocaching.intro.model.CurrentUser;

public final class DraftsViewModelFactory implements Factory<DraftsViewModel> {
  private final Provider<CurrentUser> draftsProvider;
  private final Provider<GeocacheDatabaseHelper> draftFilterProvider;
  private final Provider<OnboardingFlagsStore> userProvider;
  private final Provider<DraftRepository> repositoryProvider;
  private final Provider<ItemsStateHolder> analyticsProvider;
  private final Provider<UserPrefs> geoProvider;

  private DraftsViewModelFactory(
      Provider<CurrentUser> draftsProvider, Provider<GeocacheDatabaseHelper> draftFilterProvider,
      Provider<OnboardingFlagsStore> userProvider,
      Provider<DraftRepository> repositoryProvider,
      Provider<ItemsStateHolder> analyticsProvider, Provider<UserPrefs> geoProvider) {
    this.draftsProvider = draftsProvider;
    this.draftFilterProvider = draftFilterProvider;
    this.userProvider = userProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.geoProvider = geoProvider;
  }

  @Override
  public DraftsViewModel get() {
    // The providers are read in field order: the first supplies the CurrentUser and the last the
    // UserPrefs, which matches the parameter order of the DraftsViewModel constructor.
    return newInstance(draftsProvider.get(), draftFilterProvider.get(), userProvider.get(), repositoryProvider.get(), analyticsProvider.get(), geoProvider.get());
  }

  public static DraftsViewModelFactory create(
      Provider<CurrentUser> draftsProvider, Provider<GeocacheDatabaseHelper> draftFilterProvider,
      Provider<OnboardingFlagsStore> userProvider,
      Provider<DraftRepository> repositoryProvider,
      Provider<ItemsStateHolder> analyticsProvider, Provider<UserPrefs> geoProvider) {
    return new DraftsViewModelFactory(draftsProvider, draftFilterProvider, userProvider, repositoryProvider, analyticsProvider, geoProvider);
  }

  /**
   * Static, so code that already holds the six dependencies can build the view model without any
   * providers.
   */
  public static DraftsViewModel newInstance(CurrentUser drafts,
      GeocacheDatabaseHelper draftFilter, OnboardingFlagsStore user, DraftRepository repository,
      ItemsStateHolder analytics, UserPrefs actions) {
    return new DraftsViewModel(drafts, draftFilter, user, repository, analytics, actions);
  }
}
