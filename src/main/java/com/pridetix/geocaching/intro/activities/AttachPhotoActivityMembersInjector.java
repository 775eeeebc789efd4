/*
 * Fills the three injected fields of an AttachPhotoActivity from providers kept since
 * construction. injectMembers takes one value from each provider and writes it straight into the
 * activity's fields, so the activity must let this run before it reads souvenirNotifier, tracker
 * or presenter.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.contract.PhotoPresenter;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttachPhotoActivityMembersInjector implements MembersInjector<AttachPhotoActivity> {
    /**
     * Supplies the SouvenirCustomNotification that ends up in souvenirNotifier. All three
     * providers are set once in the constructor and are only read after that.
     */
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    private final Provider<PhotoPresenter> photoAttachmentHandler;

    public AttachPhotoActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<PhotoPresenter> photoAttachmentHandler) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.photoAttachmentHandler = photoAttachmentHandler;
    }

    @Override
    public void injectMembers(AttachPhotoActivity target) {
        // A null target is rejected before any provider is called, so no dependency is created for
        // it.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            target.presenter = this.photoAttachmentHandler.get();
        }
    }

    public static MembersInjector<AttachPhotoActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<PhotoPresenter> photoAttachmentHandler) {
        return new AttachPhotoActivityMembersInjector(appPreferences, analyticsTracker, photoAttachmentHandler);
    }
}
