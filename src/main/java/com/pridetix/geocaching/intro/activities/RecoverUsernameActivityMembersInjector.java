/*
 * Injects a RecoverUsernameActivity with its notifier, tracker and an AsyncPresenter typed on
 * RecoverUsernameRequest and RecoverUsernameResponse. It calls get once on each of three stored
 * providers and writes the results into the activity.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.pridetix.geocaching.intro.contract.AsyncPresenter;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RecoverUsernameActivityMembersInjector implements MembersInjector<RecoverUsernameActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    /**
     * With the ? super bound, a presenter declared for RecoverUsernameRequest or one of its
     * supertypes fits, while the response type must be exactly RecoverUsernameResponse.
     */
    private final Provider<AsyncPresenter<? super AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse>> requestHandler;

    public RecoverUsernameActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<AsyncPresenter<? super AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse>> requestHandler) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.requestHandler = requestHandler;
    }

    @Override
    public void injectMembers(RecoverUsernameActivity target) {
        // A null activity triggers NullPointerException before any dependency is obtained.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            // Same shape as the password-recovery injector but with a different request and
            // response pair. The two presenters come from separate providers.
            target.presenter = this.requestHandler.get();
        }
    }

    /**
     * Forwards the three providers to the constructor unchanged.
     */
    public static MembersInjector<RecoverUsernameActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<AsyncPresenter<? super AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse>> requestHandler) {
        return new RecoverUsernameActivityMembersInjector(appPreferences, analyticsTracker, requestHandler);
    }
}
