/*
 * Fills the four injected fields of a BookmarkGeocacheActivity, taking one value from each stored
 * provider per injectMembers call. The activity gets its notifier, tracker, ListService and
 * UserProfile only after this runs, and each injection of another activity asks the providers
 * again.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BookmarkGeocacheActivityMembersInjector implements MembersInjector<BookmarkGeocacheActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    /**
     * Feeds target.listService. The sessionManager provider below supplies the UserProfile written
     * to target.user.
     */
    private final Provider<ListService> listService;
    private final Provider<UserProfile> sessionManager;

    public BookmarkGeocacheActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<ListService> listService, Provider<UserProfile> sessionManager) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.listService = listService;
        this.sessionManager = sessionManager;
    }

    @Override
    public void injectMembers(BookmarkGeocacheActivity target) {
        // Fails fast on a null activity with a NullPointerException, before any provider is
        // touched.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            target.listService = this.listService.get();
            target.user = this.sessionManager.get();
        }
    }

    /**
     * Static factory that only wraps the constructor, keeping the providers in the order the
     * constructor expects.
     */
    public static MembersInjector<BookmarkGeocacheActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<ListService> listService, Provider<UserProfile> sessionManager) {
        return new BookmarkGeocacheActivityMembersInjector(appPreferences, analyticsTracker, listService, sessionManager);
    }
}
