/*
 * Supplies logs presenters on demand. It keeps the module plus one provider per service. On each
 * get it pulls the five services, passes them to the module's providePresenter and returns the
 * result after a non-null check.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.GeocacheLogsPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.util.FeatureFlags;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GeocacheLogsPresenterFactory implements Factory<GeocacheLogsPresenter> {
    /**
     * The module carries the geocache code and type, so every presenter from one factory shares
     * those two values.
     */
    private final GeocacheLogsComponent.GeocacheLogsModule module;
    private final Provider<GeocacheDatabase> database;
    private final Provider<GeocacheApi> api;
    private final Provider<UserProfile> userProfile;
    private final Provider<FeatureFlags> featureFlags;
    private final Provider<OnboardingStore> onboardingStore;

    public GeocacheLogsPresenterFactory(GeocacheLogsComponent.GeocacheLogsModule module, Provider<GeocacheDatabase> database, Provider<GeocacheApi> api, Provider<UserProfile> userProfile, Provider<FeatureFlags> featureFlags, Provider<OnboardingStore> onboardingStore) {
        this.module = module;
        this.database = database;
        this.api = api;
        this.userProfile = userProfile;
        this.featureFlags = featureFlags;
        this.onboardingStore = onboardingStore;
    }

    /**
     * Static entry that wraps the constructor and hands callers only the Factory interface.
     */
    public static Factory<GeocacheLogsPresenter> create(GeocacheLogsComponent.GeocacheLogsModule module, Provider<GeocacheDatabase> database, Provider<GeocacheApi> api, Provider<UserProfile> userProfile, Provider<FeatureFlags> featureFlags, Provider<OnboardingStore> onboardingStore) {
        return new GeocacheLogsPresenterFactory(module, database, api, userProfile, featureFlags, onboardingStore);
    }

    @Override
    public GeocacheLogsPresenter get() {
        // The providers are read in argument order, database through onboarding store, on every
        // get. Because the module builds with new, two get calls give two distinct presenters. A
        // provider that throws stops the call before the module runs.
        GeocacheLogsPresenter result = module.providePresenter(database.get(), api.get(), userProfile.get(), featureFlags.get(), onboardingStore.get());
        // Throws NullPointerException with this message if the module returns null, which its new
        // expression rules out.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
