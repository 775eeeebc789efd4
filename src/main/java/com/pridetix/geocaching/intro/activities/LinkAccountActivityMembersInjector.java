/*
 * Supplies a LinkAccountActivity with six dependencies drawn from Dagger providers. The first two,
 * the notifier and tracker, are the same pair the other activity injectors in this package fill.
 * The remaining four give the activity an account service, a user profile, a push registration
 * manager and a geocache collection provider. An injector built once through create can be applied
 * to many activity instances, and each injection queries every provider again.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkAccountActivityMembersInjector implements MembersInjector<LinkAccountActivity> {
    private final Provider<SouvenirCustomNotification> souvenirRepositoryProvider;
    private final Provider<SouvenirRepository> dataManagerProvider;
    private final Provider<AccountService> accountServiceProvider;
    /**
     * Field names do not match their types here: tokenStoreProvider yields UserProfile, and
     * preferenceProvider below yields GeocacheCollectionProvider.
     */
    private final Provider<UserProfile> tokenStoreProvider;
    private final Provider<PushRegistrationManager> pushManagerProvider;
    private final Provider<GeocacheCollectionProvider> preferenceProvider;

    public LinkAccountActivityMembersInjector(Provider<SouvenirCustomNotification> souvenirRepositoryProvider,
            Provider<SouvenirRepository> dataManagerProvider,
            Provider<AccountService> accountServiceProvider,
            Provider<UserProfile> tokenStoreProvider,
            Provider<PushRegistrationManager> pushManagerProvider,
            Provider<GeocacheCollectionProvider> preferenceProvider) {
        this.souvenirRepositoryProvider = souvenirRepositoryProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.accountServiceProvider = accountServiceProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.pushManagerProvider = pushManagerProvider;
        this.preferenceProvider = preferenceProvider;
    }

    public static MembersInjector<LinkAccountActivity> create(
            Provider<SouvenirCustomNotification> souvenirRepositoryProvider,
            Provider<SouvenirRepository> dataManagerProvider,
            Provider<AccountService> accountServiceProvider,
            Provider<UserProfile> tokenStoreProvider,
            Provider<PushRegistrationManager> pushManagerProvider,
            Provider<GeocacheCollectionProvider> preferenceProvider) {
        // Argument order must match the constructor's parameter order exactly. Several parameters
        // are Providers of different types, and the compiler will reject a swap between them.
        return new LinkAccountActivityMembersInjector(souvenirRepositoryProvider, dataManagerProvider, accountServiceProvider, tokenStoreProvider, pushManagerProvider, preferenceProvider);}

    @Override
    public void injectMembers(LinkAccountActivity instance) {
        if (instance == null) {
            // Raised before any provider is asked, so passing null costs no get() calls.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The six assignments run in a fixed order. If a provider throws partway through, say at
        // pushManagerProvider, then notifier, tracker, service and user are already set while
        // pushRegistrationManager and geocacheProvider keep their previous values.
        instance.souvenirNotifier = souvenirRepositoryProvider.get();
        instance.tracker = dataManagerProvider.get();
        instance.service = accountServiceProvider.get();
        instance.user = tokenStoreProvider.get();
        instance.pushRegistrationManager = pushManagerProvider.get();
        instance.geocacheProvider = preferenceProvider.get();
    }
}
