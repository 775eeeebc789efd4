/*
 * Static wiring that builds a GeocacheLogPresenter from
 * GeocacheLogPresenterImpl.AchievementPresenterFactory and twelve collaborators. The class
 * implements d_2 typed to GeocacheLogPresenter but declares no instance members. The work happens
 * in create, which forwards every dependency to the factory in one call and returns the built
 * presenter after passing it through g_2.d.
 */
package app.achievement;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.injection.ApiService;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import app.database.GeocacheDatabaseHelper;
import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.FtueSuggestionPrefs;
import app.prefs.UserPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;
import app.state.ItemsStateHolder;

import bg.d_2;
import bg.g_2;

public final class GeocacheLogPresenterFactory implements d_2<GeocacheLogPresenter> {
    /**
     * The arguments reach factory.create in the same order they arrive here, so adding, removing
     * or reordering a dependency means changing this signature and the call together. The twelve
     * forwarded parameters all have distinct types, so a wrong order fails to compile instead of
     * silently swapping values.
     */
    public static GeocacheLogPresenter create(GeocacheLogPresenterImpl.AchievementPresenterFactory factory,
                                              Navigator navigator, CurrentUser currentUser,
                                              GeocacheService geocacheService,
                                              GeocacheFetcher geocacheFetcher,
                                              GeocacheDatabaseHelper geocacheDatabaseHelper,
                                              NetworkMonitor networkMonitor, ApiService apiService,
                                              ExperimentalFeaturePrefs experimentalFeaturePrefs,
                                              UserPrefs userPrefs,
                                              FtueSuggestionPrefs ftueSuggestionPrefs,
                                              ItemsStateHolder itemsStateHolder,
                                              RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
        // A presenter is built on each call and nothing is cached in this class, so repeated calls
        // yield separate presenters unless factory.create shares them.
        return g_2.d(
                factory.create(navigator, currentUser, geocacheService, geocacheFetcher, geocacheDatabaseHelper, networkMonitor, apiService, experimentalFeaturePrefs, userPrefs, ftueSuggestionPrefs, itemsStateHolder, remoteConfigDebugPrefs));
    }
}
