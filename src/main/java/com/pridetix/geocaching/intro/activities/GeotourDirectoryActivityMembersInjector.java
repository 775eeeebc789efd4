/*
 * Fills the three dependency fields of a GeotourDirectoryActivity from Dagger providers. A caller
 * gets an injector from create or the constructor, keeps it, and calls injectMembers once for each
 * activity instance. The providers are held for the injector's whole lifetime and are asked again
 * on every injection.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.contract.GeotourListPresenter;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GeotourDirectoryActivityMembersInjector implements MembersInjector<GeotourDirectoryActivity> {
    private final Provider<SouvenirCustomNotification> souvenirRepositoryProvider;
    private final Provider<SouvenirRepository> dataManagerProvider;
    /**
     * Go by the types rather than the names: settingsProvider supplies the GeotourListPresenter
     * that becomes the activity's presenter.
     */
    private final Provider<GeotourListPresenter> settingsProvider;

    public GeotourDirectoryActivityMembersInjector(Provider<SouvenirCustomNotification> souvenirRepositoryProvider,
            Provider<SouvenirRepository> dataManagerProvider,
            Provider<GeotourListPresenter> settingsProvider) {
        this.souvenirRepositoryProvider = souvenirRepositoryProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<GeotourDirectoryActivity> create(
            Provider<SouvenirCustomNotification> souvenirRepositoryProvider,
            Provider<SouvenirRepository> dataManagerProvider,
            Provider<GeotourListPresenter> settingsProvider) {
        // Only forwards to the constructor and checks nothing, so a null provider shows up later
        // as a NullPointerException inside injectMembers.
        return new GeotourDirectoryActivityMembersInjector(souvenirRepositoryProvider, dataManagerProvider, settingsProvider);}

    @Override
    public void injectMembers(GeotourDirectoryActivity instance) {
        // A null instance is rejected before any provider is queried, so no get() call happens for
        // nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments run in this order, so if one get() throws, the fields above it stay set and
        // those below stay untouched.
        instance.souvenirNotifier = souvenirRepositoryProvider.get();
        instance.tracker = dataManagerProvider.get();
        instance.presenter = settingsProvider.get();
    }
}
