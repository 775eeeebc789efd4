/*
 * Produces geotour info presenters typed as ActivityResultPresenter. Each get reads the geotour
 * service, collection provider, user profile and onboarding store providers, then lets the module
 * add its four strings. A null result is rejected.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.contract.ActivityResultPresenter;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GeotourInfoPresenterFactory implements Factory<ActivityResultPresenter> {
    /**
     * Carries the per-screen strings, so every presenter from one factory shares the same infoId,
     * code, source and subsource.
     */
    private final GeotourInfoComponent.GeotourInfoModule module;
    private final Provider<GeotourService> service;
    private final Provider<GeocacheCollectionProvider> geocacheProvider;
    private final Provider<UserProfile> userProfile;
    private final Provider<OnboardingStore> onboardingStore;

    public GeotourInfoPresenterFactory(GeotourInfoComponent.GeotourInfoModule module, Provider<GeotourService> service, Provider<GeocacheCollectionProvider> geocacheProvider, Provider<UserProfile> userProfile, Provider<OnboardingStore> onboardingStore) {
        this.module = module;
        this.service = service;
        this.geocacheProvider = geocacheProvider;
        this.userProfile = userProfile;
        this.onboardingStore = onboardingStore;
    }

    /**
     * Thin wrapper over the constructor that hides the concrete class behind Factory.
     */
    public static Factory<ActivityResultPresenter> create(GeotourInfoComponent.GeotourInfoModule module, Provider<GeotourService> service, Provider<GeocacheCollectionProvider> geocacheProvider, Provider<UserProfile> userProfile, Provider<OnboardingStore> onboardingStore) {
        return new GeotourInfoPresenterFactory(module, service, geocacheProvider, userProfile, onboardingStore);
    }

    @Override
    public ActivityResultPresenter get() {
        // The providers are read in argument order on each call and the module builds with new, so
        // repeated get calls return distinct presenters.
        ActivityResultPresenter result = module.providePresenter(service.get(), geocacheProvider.get(), userProfile.get(), onboardingStore.get());
        // Throws NullPointerException with this text on a null result, which cannot occur while
        // providePresenter uses new.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
