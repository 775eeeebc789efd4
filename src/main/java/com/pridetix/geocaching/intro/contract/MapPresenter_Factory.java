/*
 * Dagger factory that builds a MapPresenter by taking one instance from each of eleven providers
 * and passing them to AchievementComponent.AchievementModule.createPresenter. That method adds the
 * module's fixed cache and log details and returns a new AchievementPresenter. The module is held
 * directly rather than through a Provider, so every presenter this factory makes gets the same
 * cache details. The other dependencies are fetched again on each get call and are shared only if
 * their providers are scoped.
 */
package com.pridetix.geocaching.intro.contract;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheFetcher;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.FeatureFlags;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapPresenter_Factory
  implements Factory<MapPresenter>
{
  /**
   * Supplies both the fixed cache and log arguments and the createPresenter call itself, so it
   * must be non-null by the time get runs.
   */
  private final AchievementComponent.AchievementModule achievementModule;
  private final Provider<GeocacheCollectionProvider> collectionProvider;
  private final Provider<GeocacheDatabase> dbHelperProvider;
  private final Provider<FeatureFlags> networkMonitorProvider;
  private final Provider<OnboardingStore> onboardingFlagsProvider;
  private final Provider<GeocacheNavigator> navigatorProvider;
  private final Provider<UserProfile> userProvider;
  private final Provider<GeocacheService> geocacheServiceProvider;
  private final Provider<BigQueryUtil> bigQueryUtilProvider;
  private final Provider<GeocacheFetcher> geocacheFetcherProvider;
  private final Provider<SuggestionFlowState> suggestionFlowStateProvider;
  private final Provider<UserPreferences> userPreferencesProvider;
  
  /**
   * Only stores references; no provider is queried until get, so building the factory resolves no
   * dependency.
   */
  public MapPresenter_Factory(AchievementComponent.AchievementModule achievementModule, Provider<GeocacheNavigator> navigatorProvider, Provider<UserProfile> userProvider, Provider<GeocacheService> geocacheServiceProvider, Provider<BigQueryUtil> bigQueryUtilProvider, Provider<GeocacheFetcher> geocacheFetcherProvider, Provider<GeocacheDatabase> dbHelperProvider, Provider<GeocacheCollectionProvider> collectionProvider, Provider<FeatureFlags> networkMonitorProvider, Provider<UserPreferences> userPreferencesProvider, Provider<OnboardingStore> onboardingFlagsProvider, Provider<SuggestionFlowState> suggestionFlowStateProvider)
  {
    this.achievementModule = achievementModule;
    this.navigatorProvider = navigatorProvider;
    this.userProvider = userProvider;
    this.geocacheServiceProvider = geocacheServiceProvider;
    this.bigQueryUtilProvider = bigQueryUtilProvider;
    this.geocacheFetcherProvider = geocacheFetcherProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.collectionProvider = collectionProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.onboardingFlagsProvider = onboardingFlagsProvider;
    this.suggestionFlowStateProvider = suggestionFlowStateProvider;
  }
  
  /**
   * Static entry point that takes the same twelve arguments, in the same order, as the
   * constructor.
   */
  public static Factory<MapPresenter> create(AchievementComponent.AchievementModule achievementModule, Provider<GeocacheNavigator> navigatorProvider, Provider<UserProfile> userProvider, Provider<GeocacheService> geocacheServiceProvider, Provider<BigQueryUtil> bigQueryUtilProvider, Provider<GeocacheFetcher> geocacheFetcherProvider, Provider<GeocacheDatabase> dbHelperProvider, Provider<GeocacheCollectionProvider> collectionProvider, Provider<FeatureFlags> networkMonitorProvider, Provider<UserPreferences> userPreferencesProvider, Provider<OnboardingStore> onboardingFlagsProvider, Provider<SuggestionFlowState> suggestionFlowStateProvider)
  {
    return new MapPresenter_Factory(achievementModule, navigatorProvider, userProvider, geocacheServiceProvider, bigQueryUtilProvider, geocacheFetcherProvider, dbHelperProvider, collectionProvider, networkMonitorProvider, userPreferencesProvider, onboardingFlagsProvider, suggestionFlowStateProvider);
  }
  
  @Override
  public MapPresenter get()
  {
    // Providers are asked in createPresenter's parameter order; all eleven types differ, so a
    // swapped argument would not compile. A null result fails at once with a NullPointerException
    // that carries the message below, so it never reaches the injection site. The
    // AchievementModule shown always returns a new AchievementPresenter.
    return Preconditions.checkNotNull(achievementModule.createPresenter(navigatorProvider.get(), userProvider.get(), geocacheServiceProvider.get(), bigQueryUtilProvider.get(), geocacheFetcherProvider.get(), dbHelperProvider.get(), collectionProvider.get(), networkMonitorProvider.get(), userPreferencesProvider.get(), onboardingFlagsProvider.get(), suggestionFlowStateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
