/*
 * Injects a RecoverPasswordActivity with its notifier, tracker and an AsyncPresenter typed on
 * RecoverPasswordRequest and SimpleAccountResponse. It reads one value from each of three stored
 * providers.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.pridetix.geocaching.intro.contract.AsyncPresenter;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RecoverPasswordActivityMembersInjector implements MembersInjector<RecoverPasswordActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    /**
     * The ? super bound lets a presenter declared for RecoverPasswordRequest, or for any supertype
     * of it, be supplied. A presenter written for a broader request type can therefore serve here.
     */
    private final Provider<AsyncPresenter<? super AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse>> requestHandler;

    public RecoverPasswordActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<AsyncPresenter<? super AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse>> requestHandler) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.requestHandler = requestHandler;
    }

    @Override
    public void injectMembers(RecoverPasswordActivity target) {
        // Throws NullPointerException for a null activity without calling any provider.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            // The value is stored as obtained from the provider; this injector does not inspect or
            // wrap it.
            target.presenter = this.requestHandler.get();
        }
    }

    /**
     * Factory that takes the same wildcard-typed provider and passes it unchanged to the
     * constructor.
     */
    public static MembersInjector<RecoverPasswordActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<AsyncPresenter<? super AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse>> requestHandler) {
        return new RecoverPasswordActivityMembersInjector(appPreferences, analyticsTracker, requestHandler);
    }
}
