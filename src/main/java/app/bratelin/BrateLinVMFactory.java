/*
 * Supplies BrateLinVM instances to an injection framework. create stores six providers, and get
 * resolves them in constructor order and passes the values to newInstance, which calls the
 * BrateLinVM constructor directly. The factory keeps only final provider references. Whether the
 * database helper, HTTP client or other parts are shared between view models depends on what each
 * provider returns.
 */
package app.bratelin;

import inject.Factory;
import inject.Provider;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.search.SearchRepository;
import com.pridetix.geocaching.intro.trackables.map.BrateLinVM;
import com.squareup.okhttp.OkHttpClient;

import app.database.GeocacheDatabaseHelper;

import app.prefs.UserMapPrefs;

/**
 * Builds a BrateLinVM from six providers. Every get() call constructs a new view model from
 * whatever the providers return at that moment.
 */
public final class BrateLinVMFactory implements Factory<BrateLinVM> {
    /**
     * Supplies the GeocacheDatabaseHelper, which is the first BrateLinVM constructor argument.
     */
    private final Provider<GeocacheDatabaseHelper> apiProvider;

    private final Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Supplies the CurrentUser, which is passed third.
     */
    private final Provider<CurrentUser> accountProvider;

    private final Provider<SearchRepository> searchRepositoryProvider;

    private final Provider<AnalyticsRepo> analyticsRepoProvider;

    /**
     * Supplies the UserMapPrefs, which is the last constructor argument.
     */
    private final Provider<UserMapPrefs> dataProvider;

    /**
     * The constructor is private, so instances come only from create.
     */
    private BrateLinVMFactory(
        Provider<GeocacheDatabaseHelper> apiProvider,
        Provider<OkHttpClient> okHttpClientProvider,
        Provider<CurrentUser> accountProvider,
        Provider<SearchRepository> searchRepositoryProvider,
        Provider<AnalyticsRepo> analyticsRepoProvider,
        Provider<UserMapPrefs> dataProvider
    ) {
        this.apiProvider = apiProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.accountProvider = accountProvider;
        this.searchRepositoryProvider = searchRepositoryProvider;
        this.analyticsRepoProvider = analyticsRepoProvider;
        this.dataProvider = dataProvider;
    }

    /**
     * Only stores the providers and calls none of them, so nothing is resolved until get runs.
     */
    public static BrateLinVMFactory create(
        Provider<GeocacheDatabaseHelper> apiProvider,
        Provider<OkHttpClient> okHttpClientProvider,
        Provider<CurrentUser> accountProvider,
        Provider<SearchRepository> searchRepositoryProvider,
        Provider<AnalyticsRepo> analyticsRepoProvider,
        Provider<UserMapPrefs> dataProvider
    ) {
        return new BrateLinVMFactory(apiProvider, okHttpClientProvider, accountProvider,
            searchRepositoryProvider, analyticsRepoProvider, dataProvider);
    }

    /**
     * Builds the view model from already resolved values, bypassing the providers. Argument order
     * follows the BrateLinVM constructor.
     */
    public static BrateLinVM newInstance(
        GeocacheDatabaseHelper database,
        OkHttpClient okHttpClient,
        CurrentUser currentUser,
        SearchRepository searchRepository,
        AnalyticsRepo analyticsRepo,
        UserMapPrefs userMapPrefs
    ) {
        return new BrateLinVM(database, okHttpClient, currentUser, searchRepository, analyticsRepo,
            userMapPrefs);
    }

    @Override
    public BrateLinVM get() {
        // The providers are called top to bottom in argument order. If any of them throws,
        // construction stops before a view model exists.
        return newInstance(
            apiProvider.get(),
            okHttpClientProvider.get(),
            accountProvider.get(),
            searchRepositoryProvider.get(),
            analyticsRepoProvider.get(),
            dataProvider.get()
        );
    }
}
