/*
 * Injects a ResendEmailValidationActivity with its notifier, tracker and an AsyncPresenter whose
 * request type accepts a String. It reads each of three stored providers once per injectMembers
 * call.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.contract.AsyncPresenter;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResendEmailValidationActivityMembersInjector implements MembersInjector<ResendEmailValidationActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    /**
     * The ? super String bound admits a presenter declared for String or any supertype such as
     * Object. The second type argument is fixed as k.a0.
     */
    private final Provider<AsyncPresenter<? super String, k.a0>> requestHandler;

    public ResendEmailValidationActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<AsyncPresenter<? super String, k.a0>> requestHandler) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.requestHandler = requestHandler;
    }

    @Override
    public void injectMembers(ResendEmailValidationActivity target) {
        // Null activities are rejected first, leaving all three providers untouched.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            target.presenter = this.requestHandler.get();
        }
    }

    /**
     * Factory with the same parameter order as the constructor; it stores the providers without
     * resolving them.
     */
    public static MembersInjector<ResendEmailValidationActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<AsyncPresenter<? super String, k.a0>> requestHandler) {
        return new ResendEmailValidationActivityMembersInjector(appPreferences, analyticsTracker, requestHandler);
    }
}
