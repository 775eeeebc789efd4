/*
 * Supplies a LogPresenter by resolving eleven providers and passing their values, by position, to
 * LogGeocacheModule.provideLogPresenter. That method adds the module's stored log values and
 * builds a new LogGeocacheUseCaseImpl. Fields are paired with module parameters purely by
 * position: mapProvider supplies eventBus, cacheProvider supplies cache, settingsProvider supplies
 * settings, and so on through syncProvider. Nothing is resolved when the factory is constructed,
 * and every get() calls each provider once. A null from the module is turned into a
 * NullPointerException.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.logDrafts.LogDraftsService;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.contract.LogPresenter;
import com.pridetix.geocaching.intro.fetch.GeocacheFetcher;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LogGeocachePresenterFactory implements Factory<LogPresenter> {
    private final LogGeocacheComponent.LogGeocacheModule module;
    /**
     * Its value is passed as the module's first argument, eventBus.
     */
    private final Provider<g.f.a.b> mapProvider;
    private final Provider<UserProfile> userProvider;
    /**
     * Resolved on every get() and passed as the module's cache argument.
     */
    private final Provider<GeocacheNavigator> cacheProvider;
    private final Provider<GeocacheDatabase> settingsProvider;
    private final Provider<UserPreferences> sessionProvider;
    private final Provider<OnboardingStore> parserProvider;
    private final Provider<GeocacheFetcher> navigatorProvider;
    private final Provider<LogDraftRepository> photoProvider;
    private final Provider<LogDraftsService> draftsProvider;
    private final Provider<BigQueryUtil> configProvider;
    private final Provider<SuggestionFlowState> syncProvider;

    public LogGeocachePresenterFactory(LogGeocacheComponent.LogGeocacheModule logGeocacheModule, Provider<g.f.a.b> mapProvider, Provider<UserProfile> userProvider, Provider<GeocacheNavigator> cacheProvider, Provider<GeocacheDatabase> settingsProvider, Provider<UserPreferences> sessionProvider, Provider<OnboardingStore> parserProvider, Provider<GeocacheFetcher> navigatorProvider, Provider<LogDraftRepository> photoProvider, Provider<LogDraftsService> draftsProvider, Provider<BigQueryUtil> configProvider, Provider<SuggestionFlowState> syncProvider) {
        this.module = logGeocacheModule;
        this.mapProvider = mapProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.parserProvider = parserProvider;
        this.navigatorProvider = navigatorProvider;
        this.photoProvider = photoProvider;
        this.draftsProvider = draftsProvider;
        this.configProvider = configProvider;
        this.syncProvider = syncProvider;
    }

    /**
     * Static factory method equivalent to the constructor. Argument order must match the
     * constructor exactly, because every parameter after the module is a Provider and only their
     * type arguments tell them apart.
     */
    public static Factory<LogPresenter> create(LogGeocacheComponent.LogGeocacheModule logGeocacheModule, Provider<g.f.a.b> mapProvider, Provider<UserProfile> userProvider, Provider<GeocacheNavigator> cacheProvider, Provider<GeocacheDatabase> settingsProvider, Provider<UserPreferences> sessionProvider, Provider<OnboardingStore> parserProvider, Provider<GeocacheFetcher> navigatorProvider,
                                               Provider<LogDraftRepository> photoProvider, Provider<LogDraftsService> draftsProvider, Provider<BigQueryUtil> configProvider, Provider<SuggestionFlowState> syncProvider) {
        return new LogGeocachePresenterFactory(logGeocacheModule, mapProvider, userProvider, cacheProvider, settingsProvider, sessionProvider, parserProvider, navigatorProvider, photoProvider, draftsProvider, configProvider, syncProvider);
    }

    @Override
    public LogPresenter get() {
        // Providers are invoked left to right in the module's parameter order. If any provider
        // throws, the ones after it are not called and no presenter is built.
        LogPresenter logPresenter = this.module.provideLogPresenter(this.mapProvider.get(), this.userProvider.get(), this.cacheProvider.get(), this.settingsProvider.get(), this.sessionProvider.get(), this.parserProvider.get(), this.navigatorProvider.get(),
                this.photoProvider.get(), this.draftsProvider.get(), this.configProvider.get(), this.syncProvider.get());
        if (logPresenter != null) {
            return logPresenter;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
