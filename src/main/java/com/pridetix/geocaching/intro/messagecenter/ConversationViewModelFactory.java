/*
 * Builds ConversationViewModel instances from five providers. create wraps the providers, and each
 * get call pulls one value from every provider and passes them to newInstance, which calls the
 * constructor. The field names do not follow the types they hold: serviceProvider supplies the
 * ConversationUpdateBus and settingsProvider supplies the NetworkMonitor.
 */
package com.pridetix.geocaching.intro.messagecenter;

import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.repository.IGCRepository;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

import events.ConversationUpdateBus;

public final class ConversationViewModelFactory implements Factory<ConversationViewModel> {
    private final Provider<IGCRepository> repositoryProvider;
    private final Provider<ConversationUpdateBus> serviceProvider;
    private final Provider<NetworkMonitor> settingsProvider;
    private final Provider<LegacyGeocacheRepo> legacyRepoProvider;
    private final Provider<CurrentUser> userProvider;

    /**
     * Private, so create is the only way to build a factory; the parameters come in view model
     * argument order, not in field declaration order.
     */
    private ConversationViewModelFactory(Provider<IGCRepository> repositoryProvider, Provider<CurrentUser> userProvider, Provider<ConversationUpdateBus> serviceProvider, Provider<NetworkMonitor> settingsProvider, Provider<LegacyGeocacheRepo> legacyRepoProvider) {
        this.repositoryProvider = repositoryProvider;
        this.userProvider = userProvider;
        this.serviceProvider = serviceProvider;
        this.settingsProvider = settingsProvider;
        this.legacyRepoProvider = legacyRepoProvider;
    }

    @Override
    public ConversationViewModel get() {
        // Pulls from the providers in constructor order: repository, user, bus, monitor, legacy
        // repo. A new view model is built on every call.
        return newInstance(this.repositoryProvider.get(), this.userProvider.get(), this.serviceProvider.get(), this.settingsProvider.get(), this.legacyRepoProvider.get());
    }

    public static ConversationViewModelFactory create(Provider<IGCRepository> repositoryProvider, Provider<CurrentUser> userProvider, Provider<ConversationUpdateBus> serviceProvider, Provider<NetworkMonitor> settingsProvider, Provider<LegacyGeocacheRepo> legacyRepoProvider) {
        return new ConversationViewModelFactory(repositoryProvider, userProvider, serviceProvider, settingsProvider, legacyRepoProvider);
    }

    /**
     * Builds a view model directly from ready values, without going through the providers.
     */
    public static ConversationViewModel newInstance(IGCRepository iGCRepository, CurrentUser currentUser, ConversationUpdateBus conversationUpdateBus, NetworkMonitor networkMonitor, LegacyGeocacheRepo legacyGeocacheRepo) {
        return new ConversationViewModel(iGCRepository, currentUser, conversationUpdateBus, networkMonitor, legacyGeocacheRepo);
    }
}
