/*
 * Assigns a GeotourInfoActivity's notifier, tracker and presenter fields from three providers. The
 * injector is built once through create or the constructor and can then serve any number of
 * activity instances, since it keeps no per-instance state. Every call to injectMembers queries
 * all three providers afresh.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.contract.ActivityResultPresenter;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GeotourInfoActivityMembersInjector implements MembersInjector<GeotourInfoActivity> {
    private final Provider<SouvenirCustomNotification> souvenirRepositoryProvider;
    private final Provider<SouvenirRepository> dataManagerProvider;
    /**
     * infoSettingsProvider yields the ActivityResultPresenter later written to the activity's
     * presenter field.
     */
    private final Provider<ActivityResultPresenter> infoSettingsProvider;

    public GeotourInfoActivityMembersInjector(Provider<SouvenirCustomNotification> souvenirRepositoryProvider,
            Provider<SouvenirRepository> dataManagerProvider,
            Provider<ActivityResultPresenter> infoSettingsProvider) {
        this.souvenirRepositoryProvider = souvenirRepositoryProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.infoSettingsProvider = infoSettingsProvider;
    }

    public static MembersInjector<GeotourInfoActivity> create(
            Provider<SouvenirCustomNotification> souvenirRepositoryProvider,
            Provider<SouvenirRepository> dataManagerProvider,
            Provider<ActivityResultPresenter> infoSettingsProvider) {
        // A plain pass-through to the constructor; it adds no validation.
        return new GeotourInfoActivityMembersInjector(souvenirRepositoryProvider, dataManagerProvider, infoSettingsProvider);}

    @Override
    public void injectMembers(GeotourInfoActivity instance) {
        if (instance == null) {
            // Thrown before any field is touched, so a null argument leaves no provider queried.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so whether two activities share an object depends on
        // how each provider is bound. If a call throws, only the fields assigned before it are
        // filled.
        instance.souvenirNotifier = souvenirRepositoryProvider.get();
        instance.tracker = dataManagerProvider.get();
        instance.presenter = infoSettingsProvider.get();
    }
}
