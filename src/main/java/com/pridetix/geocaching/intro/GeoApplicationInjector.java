/*
 * Static setters, one per dependency, that each write their argument straight into a field of the
 * given GeoApplication and return nothing. No method checks for null or for a value already set,
 * so a second call keeps only the last argument. No field depends on another, so the order of
 * calls does not matter. Method names do not follow the field or type they fill; injectTracker,
 * for example, sets databaseHelper. The fields are reached directly from this class, so they
 * cannot be private in GeoApplication.
 */
package com.pridetix.geocaching.intro;

import app.database.GeocacheDatabaseHelper;
import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.FilterPreferences;
import app.prefs.IterablePrefs;
import app.prefs.UserPrefs;
import app.push.PushRegistrationManager;
import app.response.ApiEnvironment;
import app.state.ItemsStateHolder;
import com.pridetix.geocaching.intro.di.GigaWorkerFactory;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.model.Navigator;

import dagger.Lazy;

import okhttp3.v_2;

import connectivity.ConnectivityMonitor;
import trackables.TrackableLogQueue;

public final class GeoApplicationInjector {

    public static
    void injectTracker(final GeoApplication instance,
                       final GeocacheDatabaseHelper databaseHelper) {
        instance.databaseHelper = databaseHelper;
    }

    public static void injectSessionStore(GeoApplication instance,
                                          ApiEnvironment apiEnvironment) {
        instance.environment = apiEnvironment;
    }

    public static
    void injectGeocacheRepo(final GeoApplication instance,
                            final ExperimentalFeaturePrefs contentProvider) {
        instance.syncPreferences = contentProvider;
    }

    public static
    void injectPreferences(final GeoApplication instance,
                           final FilterPreferences Filter) {
        instance.filterPreferencesRepo = Filter;
    }

    public static
    void injectNotifier(final GeoApplication instance,
                        final ItemsStateHolder Flow) {
        instance.forYouPinFlow = Flow;
    }

    public static
    void injectComponent(final GeoApplication instance,
                         final GigaWorkerFactory workerFactory) {
        instance.gigaWorkerFactory = workerFactory;
    }

    public static
    void injectUserService(final GeoApplication instance,
                           final IterablePrefs prefs) {
        instance.iterableSharedPrefs = prefs;
    }

    /**
     * Stores the dagger Lazy holder in lazyIgcDbHelper, not a ConnectivityMonitor; the monitor is
     * produced only when get() is first called on the holder.
     */
    public static
    void injectLazyLogger(final GeoApplication instance,
                          final Lazy<ConnectivityMonitor> Helper) {
        instance.lazyIgcDbHelper = Helper;
    }

    /**
     * Keeps the Lazy holder for Navigator; the Navigator itself comes from the holder's first
     * get().
     */
    public static
    void injectLazyAccount(final GeoApplication instance,
                           final Lazy<Navigator> Navigator) {
        instance.lazyNavigator = Navigator;
    }

    /**
     * The v_2 argument is kept in mapLibreClient exactly as passed.
     */
    public static
    void injectHttpClient(final GeoApplication instance, final v_2 RetrofitFactory) {
        instance.mapLibreClient = RetrofitFactory;
    }

    public static
    void injectDataStore(final GeoApplication instance,
                         final PushRegistrationManager RegManager) {
        instance.pushRegistrationManager = RegManager;
    }

    /**
     * trackableLogQueue also receives a Lazy holder, so the queue is created only on demand.
     */
    public static
    void injectLazyBus(final GeoApplication instance,
                       final Lazy<TrackableLogQueue> Queue) {
        instance.trackableLogQueue = Queue;
    }

    public static
    void injectSettings(final GeoApplication instance, final CurrentUser CurrentUser) {
        instance.user = CurrentUser;
    }

    public static
    void injectScheduler(final GeoApplication instance, final UserPrefs prefs) {
        instance.userSharedPrefs = prefs;
    }
}
