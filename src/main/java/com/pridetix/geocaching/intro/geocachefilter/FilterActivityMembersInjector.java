/*
 * Dagger MembersInjector that fills a FilterActivity's injected fields from four providers stored
 * by the constructor. injectMembers passes the first two providers to the shared
 * Activity_MembersInjector helpers for the souvenir and user managers. It then assigns
 * viewModelFactory and geocacheSearcher directly from get() on the other two. create is a static
 * factory equivalent to calling the constructor.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.souvenirs.notification.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterActivityMembersInjector implements MembersInjector<FilterActivity> {
    private final Provider<SouvenirCustomNotification> cacheRepositoryProvider;

    private final Provider<SouvenirRepository> preferencesProvider;

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private final Provider<GeocacheSearcher> settingsProvider;

    /**
     * Each parameter is stored in the field at the same position, so cacheRepositoryProvider
     * supplies the SouvenirCustomNotification and settingsProvider supplies the GeocacheSearcher.
     */
    public FilterActivityMembersInjector(final Provider<SouvenirCustomNotification> __geocacheRepositoryProvider, final Provider<SouvenirRepository> __preferencesProvider, final Provider<ViewModelProvider.Factory> __viewModelFactoryProvider, final Provider<GeocacheSearcher> __settingsProvider) {
        cacheRepositoryProvider = __geocacheRepositoryProvider;
        preferencesProvider = __preferencesProvider;
        viewModelFactoryProvider = __viewModelFactoryProvider;
        settingsProvider = __settingsProvider;
    }

    public static MembersInjector<FilterActivity> create(final Provider<SouvenirCustomNotification> __geocacheRepositoryProvider, final Provider<SouvenirRepository> __preferencesProvider, final Provider<ViewModelProvider.Factory> __viewModelFactoryProvider, final Provider<GeocacheSearcher> __settingsProvider) {
        return (new FilterActivityMembersInjector(__geocacheRepositoryProvider, __preferencesProvider, __viewModelFactoryProvider, __settingsProvider));
    }

    @Override
    public void injectMembers(final FilterActivity __instance) {
        // A null target fails at once with an explicit message rather than partway through the
        // assignments.
        if (__instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        Activity_MembersInjector.injectSouvenirManager(__instance, cacheRepositoryProvider);
        Activity_MembersInjector.injectUserManager(__instance, preferencesProvider);
        // Provider.get is called on each injection, so whether instances are shared depends on the
        // provider's binding.
        __instance.viewModelFactory = viewModelFactoryProvider.get();
        __instance.geocacheSearcher = settingsProvider.get();
    }
}
