/*
 * Builds tour geocache list presenters. On each get it reads a tour code from a String provider
 * and values from six service providers. It passes them all to the module's providePresenter and
 * returns the new presenter after a null check. The module serves only as the builder; its stored
 * code is not read here.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.contract.GeocacheListPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GeotourFragmentPresenterFactory implements Factory<GeocacheListPresenter> {
    private final GeotourFragmentComponent.GeotourFragmentModule module;
    /**
     * Source of the tour code handed to the presenter. It can differ from the module's stored
     * code, because providePresenter takes the code as a parameter and does not read its field.
     */
    private final Provider<String> tourCode;
    private final Provider<GeotourService> service;
    private final Provider<LogDraftRepository> logDraftRepository;
    private final Provider<LocationMonitor> locationMonitor;
    private final Provider<UserPreferences> userPreferences;
    private final Provider<UserProfile> userProfile;
    private final Provider<OnboardingStore> onboardingStore;

    public GeotourFragmentPresenterFactory(GeotourFragmentComponent.GeotourFragmentModule module, Provider<String> tourCode, Provider<GeotourService> service, Provider<LogDraftRepository> logDraftRepository, Provider<LocationMonitor> locationMonitor, Provider<UserPreferences> userPreferences, Provider<UserProfile> userProfile, Provider<OnboardingStore> onboardingStore) {
        this.module = module;
        this.tourCode = tourCode;
        this.service = service;
        this.logDraftRepository = logDraftRepository;
        this.locationMonitor = locationMonitor;
        this.userPreferences = userPreferences;
        this.userProfile = userProfile;
        this.onboardingStore = onboardingStore;
    }

    public static Factory<GeocacheListPresenter> create(GeotourFragmentComponent.GeotourFragmentModule module, Provider<String> tourCode, Provider<GeotourService> service, Provider<LogDraftRepository> logDraftRepository, Provider<LocationMonitor> locationMonitor, Provider<UserPreferences> userPreferences, Provider<UserProfile> userProfile, Provider<OnboardingStore> onboardingStore) {
        return new GeotourFragmentPresenterFactory(module, tourCode, service, logDraftRepository, locationMonitor, userPreferences, userProfile, onboardingStore);
    }

    @Override
    public GeocacheListPresenter get() {
        // All seven providers are read in argument order on every call, so a new presenter is
        // built each time. A provider that throws stops the call before the module is reached.
        GeocacheListPresenter result = module.providePresenter(tourCode.get(), service.get(), logDraftRepository.get(), locationMonitor.get(), userPreferences.get(), userProfile.get(), onboardingStore.get());
        // Throws NullPointerException with this text if the module returns null, which its new
        // expression rules out.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
