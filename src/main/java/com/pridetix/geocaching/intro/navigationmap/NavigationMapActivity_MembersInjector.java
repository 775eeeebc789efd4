/*
 * Dagger members injector that fills a NavigationMapActivity's dependencies from four Providers
 * held since construction. Two of them are handed as Providers to the shared
 * Activity_MembersInjector helpers, while the presenter and user fields are assigned directly with
 * values taken from their Providers at injection time.
 */
package com.pridetix.geocaching.intro.navigationmap;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.souvenirs.notification.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NavigationMapActivity_MembersInjector implements MembersInjector<NavigationMapActivity> {
    private final Provider<SouvenirRepository> preferences;
    private final Provider<NavigationMapPresenter> presenter;
    private final Provider<SouvenirCustomNotification> souvenirs;
    private final Provider<UserProfile> navigator;

    /**
     * Parameters arrive in a different order from the field declarations; each is matched by its
     * Provider type, and create forwards them in this same order.
     */
    public NavigationMapActivity_MembersInjector(Provider<SouvenirCustomNotification> souvenirsProvider, Provider<SouvenirRepository> preferencesProvider, Provider<NavigationMapPresenter> presenterProvider, Provider<UserProfile> navigatorProvider) {
        this.souvenirs = souvenirsProvider;
        this.preferences = preferencesProvider;
        this.presenter = presenterProvider;
        this.navigator = navigatorProvider;
    }

    public static MembersInjector<NavigationMapActivity> create(Provider<SouvenirCustomNotification> souvenirsProvider, Provider<SouvenirRepository> preferencesProvider, Provider<NavigationMapPresenter> presenterProvider, Provider<UserProfile> navigatorProvider) {
        return new NavigationMapActivity_MembersInjector(souvenirsProvider, preferencesProvider, presenterProvider, navigatorProvider);
    }

    @Override
    public void injectMembers(NavigationMapActivity navigationMapActivity) {
        // Rejects a null target up front with the standard Dagger message instead of failing
        // partway through injection.
        if (navigationMapActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are injected before this class's own fields, and the helper receives
        // the Provider itself rather than a resolved value.
        Activity_MembersInjector.injectSouvenirManager(navigationMapActivity, this.souvenirs);
        Activity_MembersInjector.injectUserManager(navigationMapActivity, this.preferences);
        navigationMapActivity.presenter = this.presenter.get();
        navigationMapActivity.user = this.navigator.get();
    }
}
