/*
 * Builds LogGeocacheViewModel instances from nine injected sources. The static create method
 * stores them once through the private constructor. Each get call reads every source in a fixed
 * order and passes the values to newInstance, which calls the view model constructor. newInstance
 * can also be called directly with ready values, skipping the stored sources. Several field names
 * differ from the types they hold, so position in the constructor, not the field name, decides
 * which argument a value becomes.
 */
package com.pridetix.geocaching.intro.loggeocache;

import bg.d_2;
import bg.h_2;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;
import app.prefs.ExperimentalFeaturePrefs;
import app.state.ItemsStateHolder;

import com.pridetix.geocaching.intro.drafts.repos.DraftRepository;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.signatures.SignatureRepository;
import com.pridetix.geocaching.intro.trackables.inventory.TrackableRepo;

public final class LogGeocacheViewModel_Factory implements d_2<LogGeocacheViewModel>
{
    /**
     * Supplies the OnboardingFlagsStore, the first view model constructor argument.
     */
    private final h_2<OnboardingFlagsStore> sessionProvider;

    private final h_2<GeocacheDatabaseHelper> repoProvider;

    private final h_2<GeocacheFetcher> fetcherProvider;

    private final h_2<DraftRepository> draftRepoProvider;

    private final h_2<SignatureRepository> signatureProvider;

    private final h_2<CurrentUser> userProvider;

    /**
     * Supplies the ItemsStateHolder passed as the seventh constructor argument.
     */
    private final h_2<ItemsStateHolder> analyticsProvider;

    /**
     * Supplies the ExperimentalFeaturePrefs passed as the eighth constructor argument.
     */
    private final h_2<ExperimentalFeaturePrefs> settingsProvider;

    private final h_2<TrackableRepo> trackableRepoProvider;

    /**
     * Private, so instances come only through create; the arguments are stored as given, with no
     * null checks.
     */
    private LogGeocacheViewModel_Factory(
        h_2<OnboardingFlagsStore> sessionProvider,
        h_2<GeocacheDatabaseHelper> repoProvider,
        h_2<GeocacheFetcher> fetcherProvider,
        h_2<DraftRepository> draftRepoProvider,
        h_2<SignatureRepository> signatureProvider,
        h_2<CurrentUser> userProvider,
        h_2<ItemsStateHolder> analyticsProvider,
        h_2<ExperimentalFeaturePrefs> settingsProvider,
        h_2<TrackableRepo> trackableRepoProvider
    ) {
        this.sessionProvider = sessionProvider;
        this.repoProvider = repoProvider;
        this.fetcherProvider = fetcherProvider;
        this.draftRepoProvider = draftRepoProvider;
        this.signatureProvider = signatureProvider;
        this.userProvider = userProvider;
        this.analyticsProvider = analyticsProvider;
        this.settingsProvider = settingsProvider;
        this.trackableRepoProvider = trackableRepoProvider;
    }

    public static LogGeocacheViewModel_Factory create(
        h_2<OnboardingFlagsStore> sessionProvider,
        h_2<GeocacheDatabaseHelper> repoProvider,
        h_2<GeocacheFetcher> fetcherProvider,
        h_2<DraftRepository> draftRepoProvider,
        h_2<SignatureRepository> signatureProvider,
        h_2<CurrentUser> userProvider,
        h_2<ItemsStateHolder> analyticsProvider,
        h_2<ExperimentalFeaturePrefs> settingsProvider,
        h_2<TrackableRepo> trackableRepoProvider
    ) {
        // The argument order here must match the constructor's parameter order.
        return new LogGeocacheViewModel_Factory(
            sessionProvider,
            repoProvider,
            fetcherProvider,
            draftRepoProvider,
            signatureProvider,
            userProvider,
            analyticsProvider,
            settingsProvider,
            trackableRepoProvider
        );
    }

    public static LogGeocacheViewModel newInstance(
        OnboardingFlagsStore onboardingFlags,
        GeocacheDatabaseHelper databaseHelper,
        GeocacheFetcher fetcher,
        DraftRepository repository,
        SignatureRepository signaturesRepo,
        CurrentUser user,
        ItemsStateHolder itemsStateHolder,
        ExperimentalFeaturePrefs experimentalSharedPrefs,
        TrackableRepo trackableRepo
    ) {
        // Plain constructor call with nothing cached, so each call yields a separate view model.
        return new LogGeocacheViewModel(
            onboardingFlags,
            databaseHelper,
            fetcher,
            repository,
            signaturesRepo,
            user,
            itemsStateHolder,
            experimentalSharedPrefs,
            trackableRepo
        );
    }

    @Override
    public LogGeocacheViewModel get()
    {
        // Calls get on all nine fields on every invocation, in constructor-argument order, and
        // passes the results to newInstance, so each call builds a new view model.
        return newInstance(
            sessionProvider.get(),
            repoProvider.get(),
            fetcherProvider.get(),
            draftRepoProvider.get(),
            signatureProvider.get(),
            userProvider.get(),
            analyticsProvider.get(),
            settingsProvider.get(),
            trackableRepoProvider.get()
        );
    }
}
