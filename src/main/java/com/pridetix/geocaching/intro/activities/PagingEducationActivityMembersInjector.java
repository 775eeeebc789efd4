/*
 * Fills a PagingEducationActivity's notifier, tracker and presenter from three stored providers,
 * calling get once on each during injectMembers. The presenter is a SelectionListPresenter.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.contract.SelectionListPresenter;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PagingEducationActivityMembersInjector implements MembersInjector<PagingEducationActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    /**
     * Provides the SelectionListPresenter assigned to target.presenter.
     */
    private final Provider<SelectionListPresenter> pagingEducationHelper;

    public PagingEducationActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<SelectionListPresenter> pagingEducationHelper) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.pagingEducationHelper = pagingEducationHelper;
    }

    @Override
    public void injectMembers(PagingEducationActivity target) {
        // A null activity ends the call with NullPointerException, and no provider is read.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injectMembers call reads the providers again, so a second injection may replace
            // these fields with whatever the providers return then.
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            target.presenter = this.pagingEducationHelper.get();
        }
    }

    /**
     * Creates an injector that keeps the three providers unresolved until injection.
     */
    public static MembersInjector<PagingEducationActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<SelectionListPresenter> pagingEducationHelper) {
        return new PagingEducationActivityMembersInjector(appPreferences, analyticsTracker, pagingEducationHelper);
    }
}
