/*
 * Fills the injectable fields of an OnboardingMapActivity from six providers captured at
 * construction. Two providers are handed, still unresolved, to the base activity's injector. The
 * other four are resolved with get() at injection time and assigned to the activity's presenter,
 * userPrefs, settings and httpClient fields. Each injectMembers call resolves those four providers
 * anew. Whether the activity receives a shared or a fresh instance therefore depends on how each
 * Provider is scoped.
 */
package com.pridetix.geocaching.intro.onboarding;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.MapTileCache;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OnboardingMapActivity_MembersInjector implements MembersInjector<OnboardingMapActivity> {
    private final Provider<SouvenirCustomNotification> souvenirRepository;
    private final Provider<SouvenirRepository> preferences;
    private final Provider<OnboardingMapContractPresenter> presenter;
    private final Provider<UserPreferences> userPrefs;
    private final Provider<MapTileCache> settings;
    private final Provider<OkHttpClient> httpClient;

    public OnboardingMapActivity_MembersInjector(
            Provider<SouvenirCustomNotification> souvenirRepository,
            Provider<SouvenirRepository> preferences,
            Provider<OnboardingMapContractPresenter> presenter,
            Provider<UserPreferences> userPrefs,
            Provider<MapTileCache> settings,
            Provider<OkHttpClient> httpClient) {
        this.souvenirRepository = souvenirRepository;
        this.preferences = preferences;
        this.presenter = presenter;
        this.userPrefs = userPrefs;
        this.settings = settings;
        this.httpClient = httpClient;
    }

    /**
     * Static creator that only stores the providers, like the constructor; none of them is
     * resolved until injectMembers runs.
     */
    public static MembersInjector<OnboardingMapActivity> create(
            Provider<SouvenirCustomNotification> souvenirRepository,
            Provider<SouvenirRepository> preferences,
            Provider<OnboardingMapContractPresenter> presenter,
            Provider<UserPreferences> userPrefs,
            Provider<MapTileCache> settings,
            Provider<OkHttpClient> httpClient) {
        return new OnboardingMapActivity_MembersInjector(
                souvenirRepository, preferences, presenter, userPrefs, settings, httpClient);
    }

    @Override
    public void injectMembers(OnboardingMapActivity instance) {
        // A null activity fails fast with a NullPointerException before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base activity's members receive the providers themselves, not their values
        Activity_MembersInjector.injectSouvenirManager(instance, souvenirRepository);
        Activity_MembersInjector.injectUserManager(instance, preferences);
        // Each get() can throw if its provider fails. Fields assigned before that point stay set,
        // so such a failure leaves the activity only partly injected.
        instance.presenter = presenter.get();
        instance.userPrefs = userPrefs.get();
        instance.settings = settings.get();
        instance.httpClient = httpClient.get();
    }
}
