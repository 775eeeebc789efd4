/*
 * Injects three dependencies into an ImageGalleryActivity, one field per provider. create and the
 * constructor only store the providers, and injectMembers copies one value from each provider into
 * the matching activity field. The same injector can be reused for every gallery activity, because
 * each call reads the providers again.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ImageGalleryActivityMembersInjector implements MembersInjector<ImageGalleryActivity> {
    private final Provider<SouvenirCustomNotification> souvenirRepositoryProvider;
    private final Provider<SouvenirRepository> dataManagerProvider;
    /**
     * Despite its name, imageLoaderProvider produces the TrackableApi stored in
     * trackableImageService.
     */
    private final Provider<TrackableApi> imageLoaderProvider;

    public ImageGalleryActivityMembersInjector(Provider<SouvenirCustomNotification> souvenirRepositoryProvider,
            Provider<SouvenirRepository> dataManagerProvider,
            Provider<TrackableApi> imageLoaderProvider) {
        this.souvenirRepositoryProvider = souvenirRepositoryProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.imageLoaderProvider = imageLoaderProvider;
    }

    public static MembersInjector<ImageGalleryActivity> create(
            Provider<SouvenirCustomNotification> souvenirRepositoryProvider,
            Provider<SouvenirRepository> dataManagerProvider,
            Provider<TrackableApi> imageLoaderProvider) {
        // Mirrors the constructor argument for argument, with no checks.
        return new ImageGalleryActivityMembersInjector(souvenirRepositoryProvider, dataManagerProvider, imageLoaderProvider);}

    @Override
    public void injectMembers(ImageGalleryActivity instance) {
        if (instance == null) {
            // Guards against null before any provider is consulted.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set top to bottom, so an exception from one get() leaves the later fields
        // unset. Sharing of values across activities is decided by each provider's binding, not
        // here.
        instance.souvenirNotifier = souvenirRepositoryProvider.get();
        instance.tracker = dataManagerProvider.get();
        instance.trackableImageService = imageLoaderProvider.get();
    }
}
