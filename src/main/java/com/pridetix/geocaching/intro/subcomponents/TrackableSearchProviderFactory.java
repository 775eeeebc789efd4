/*
 * Exposes TrackableModule's provideTrackableSearch as a Factory. Construction only stores the
 * module and two providers. Each get() resolves the TrackableRepository and then the
 * UserPreferences provider, passes both to the module and null-checks the result before returning
 * it.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.contract.TrackableView;
import com.pridetix.geocaching.intro.fetch.TrackableRepository;
import com.pridetix.geocaching.intro.subcomponents.TrackableSearchComponent.TrackableModule;
import com.pridetix.geocaching.intro.storage.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackableSearchProviderFactory implements Factory<SearchPresenter<TrackableView>> {
    private final TrackableModule module;
    private final Provider<TrackableRepository> trackableService;
    private final Provider<UserPreferences> userPrefs;

    public TrackableSearchProviderFactory(TrackableModule module,
                                                                     Provider<TrackableRepository> trackableService,
                                                                     Provider<UserPreferences> userPrefs) {
        this.module = module;
        this.trackableService = trackableService;
        this.userPrefs = userPrefs;
    }

    /**
     * Static creator mirroring the constructor; the providers stay unresolved until get().
     */
    public static Factory<SearchPresenter<TrackableView>> create(
            TrackableModule module,
            Provider<TrackableRepository> trackableService,
            Provider<UserPreferences> userPrefs) {
        return new TrackableSearchProviderFactory(module, trackableService, userPrefs);
    }

    @Override
    public SearchPresenter<TrackableView> get() {
        // Nothing is cached here, and the module builds a new presenter each time, so repeated
        // get() calls return distinct presenters.
        SearchPresenter<TrackableView> result =
                module.provideTrackableSearch(trackableService.get(), userPrefs.get());
        // A null from the module surfaces here as a NullPointerException carrying this message.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
