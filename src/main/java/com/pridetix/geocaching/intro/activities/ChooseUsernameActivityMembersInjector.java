/*
 * Wires six dependencies into a ChooseUsernameActivity. The constructor keeps six providers, and
 * injectMembers calls get on each once, in declaration order, and stores the results in the
 * activity's fields. Besides the notifier and tracker, the activity receives an AccountService, a
 * UserProfile, a PushRegistrationManager and a GeocacheCollectionProvider, each in its own field.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChooseUsernameActivityMembersInjector implements MembersInjector<ChooseUsernameActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    private final Provider<AccountService> accountService;
    private final Provider<UserProfile> sessionManager;
    private final Provider<PushRegistrationManager> pushRegistrar;
    /**
     * Yields the GeocacheCollectionProvider that injectMembers stores in target.geocacheProvider.
     */
    private final Provider<GeocacheCollectionProvider> usernameValidator;

    public ChooseUsernameActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<AccountService> accountService, Provider<UserProfile> sessionManager, Provider<PushRegistrationManager> pushRegistrar, Provider<GeocacheCollectionProvider> usernameValidator) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.accountService = accountService;
        this.sessionManager = sessionManager;
        this.pushRegistrar = pushRegistrar;
        this.usernameValidator = usernameValidator;
    }

    @Override
    public void injectMembers(ChooseUsernameActivity target) {
        // The null check comes first, so a call with no activity creates none of the six
        // dependencies.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are filled one by one. If any get throws, the fields before it are already
            // set and the ones after it are not.
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            target.service = this.accountService.get();
            target.user = this.sessionManager.get();
            target.pushRegistrationManager = this.pushRegistrar.get();
            target.geocacheProvider = this.usernameValidator.get();
        }
    }

    /**
     * Builds an injector from the same six providers, in constructor order. Nothing is resolved
     * until injectMembers runs.
     */
    public static MembersInjector<ChooseUsernameActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<AccountService> accountService, Provider<UserProfile> sessionManager, Provider<PushRegistrationManager> pushRegistrar, Provider<GeocacheCollectionProvider> usernameValidator) {
        return new ChooseUsernameActivityMembersInjector(appPreferences, analyticsTracker, accountService, sessionManager, pushRegistrar, usernameValidator);
    }
}
