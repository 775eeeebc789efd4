/*
 * Sets up the process when Android creates the application, and tears down the signed-in state on
 * logout. onCreate publishes the instance through the companion and has the app component inject
 * the fields. It then starts the databases, receivers, analytics, experiment and consent tools,
 * the Ktor client, WorkManager and the image loader, in an order where several steps rely on
 * earlier ones. Some collaborators sit behind dagger.Lazy and are built on their first get(),
 * which for most of them happens in logout. The application is also a CoroutineScope on the
 * Default dispatcher, used for the draft migration at start and for logout.
 */
package com.pridetix.geocaching.intro

import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import androidx.work.WorkManager

import coil.Coil
import coil.ImageLoader

import com.apptimize.Apptimize
import com.apptimize.ApptimizeOptions
import com.facebook.login.LoginManager
import com.welviro.ktor.geoClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignContract
import com.pridetix.geocaching.intro.database.GeoDatabase
import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.storage.DraftLogQueries
import com.pridetix.geocaching.intro.storage.UserPreferences
import com.pridetix.geocaching.intro.storage.FilterPreferencesStore
import com.pridetix.geocaching.intro.storage.MapTileCache
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper
import com.pridetix.geocaching.intro.di.GigaWorkerFactory
import com.pridetix.geocaching.intro.injection.ApiConfig
import com.pridetix.geocaching.intro.injection.AppComponent
import com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver
import com.pridetix.geocaching.intro.messagecenter.igc.cancelNotification
import com.pridetix.geocaching.intro.messagecenter.igc.createNotificationChannel
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider
import com.pridetix.geocaching.intro.model.GeocacheNavigator
import com.pridetix.geocaching.intro.model.GeocacheSearcher
import com.pridetix.geocaching.intro.model.SuggestionFlowState
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.promo.CampaignWorker
import com.pridetix.geocaching.intro.push.PushRegistrationManager
import com.pridetix.geocaching.intro.services.LorraViaService
import com.pridetix.geocaching.intro.services.DataRefreshService
import com.pridetix.geocaching.intro.services.GeocacheNoteService
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.services.SouvenirSyncJobService
import com.pridetix.geocaching.intro.services.WaypointSyncService
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueue
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.util.AndroidGeoClient
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.migrateOldDraftsAndLogsToNewTables
import com.pridetix.geocaching.intro.util.monitorSyncingTables
import com.pridetix.geocaching.intro.welcome.WelcomeActivity
import com.pridetix.geocaching.intro.worker.drafts.DraftSyncWorker
import com.pridetix.geocaching.intro.network.legacy.LegacyGeocacheApi
import com.pridetix.geocaching.intro.net.messaging.InGameCommunication
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.localytics.android.Localytics
import org.maplibre.android.MapLibre

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import app.response.ApiEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

import rx.Observable
import rx.functions.Func0
import rx.schedulers.Schedulers

/**
 * Satisfies the contract's database property with the lazy GeoDatabase below; the companion's
 * instance exists only once the framework has called onCreate.
 */
open class GeoApplication(): MultiDexApplication(), CoroutineScope, DigitalTreasureCampaignContract {

    /**
     * Resolved on first read from GeoDatabase.getInstance(); onCreate and logout call
     * getInstance() directly instead of reading this property.
     */
    override val database: GeoDatabase by lazy { GeoDatabase.getInstance() }

    @Inject
    lateinit var user: UserProfile

    @Inject
    lateinit var inGameCommunication: InGameCommunication

    @Inject
    lateinit var pushRegistrationManager: PushRegistrationManager

    @Inject
    lateinit var databaseHelper: GeocacheDatabaseHelper

    @Inject
    lateinit var draftDbManager: DraftLogQueries

    @Inject
    lateinit var legacyGeocacheApi: LegacyGeocacheApi

    // The API hosts and map style the screens link to (GeoApplication.instance.environment).
    @Inject
    lateinit var environment: ApiEnvironment

    companion object {
        /**
         * Set in onCreate just before injection; reading it earlier throws
         * UninitializedPropertyAccessException. The JvmName makes Java callers see the getter as
         * instance().
         */
        lateinit var instance: GeoApplication
            @JvmName("instance") get

        // The form that many callers use.
        @JvmStatic
        fun getInstance(): GeoApplication = instance

        /**
         * Kotlin-style alias of instance, with the same rule that onCreate must have run first.
         */
        val application: GeoApplication get() = instance

        /**
         * Returns the Job of the member logout, which starts on the main dispatcher, so a caller
         * can join it to learn when the teardown and its child table clear have finished.
         */
        fun logout() = application.logout()

        /**
         * BaseFragment calls this after each fragment is destroyed, for leak watching. That is a
         * debug tool and setupDebugTools sets up none in this build, so there is nothing to do.
         */
        fun onFragmentDestroyed() {}

        /**
         * The application itself as a CoroutineScope, for work that outlives a screen.
         */
        val applicationScope: CoroutineScope get() = instance
    }
    /*************************************************
     * Lazy singletons - helpers & managers
     **************************************************/

    @Inject
    lateinit var lazyUserPrefs: dagger.Lazy<UserPreferences>

    /**
     * Like lazyUserPrefs above, this field and those below build their object on the first get()
     * and hand back that same object afterwards; most are read only in logout, and the database
     * helper also in the stale-geocache cleanup of onCreate.
     */
    @Inject
    lateinit var lazyFilterPrefs: dagger.Lazy<FilterPreferencesStore>

    @Inject
    lateinit var lazyDBHelper: dagger.Lazy<GeocacheDatabaseHelper>

    @Inject
    lateinit var lazyRepository: dagger.Lazy<MapTileCache>

    @Inject
    lateinit var lazyNavigator: dagger.Lazy<GeocacheNavigator>

    @Inject
    lateinit var lazyIgcDbHelper: dagger.Lazy<IgcDatabaseHelper>

    @Inject
    lateinit var lazyGeocacheSearcher: dagger.Lazy<GeocacheSearcher>

    @Inject
    lateinit var lazyGeocacheProvider: dagger.Lazy<GeocacheCollectionProvider>

    @Inject
    lateinit var trackableLogQueue: dagger.Lazy<TrackableLogQueue>

    @Inject
    lateinit var suggestionFlowState: dagger.Lazy<SuggestionFlowState>

    /**
     * Handed to WorkManager as its worker factory in onCreate, so workers WorkManager creates are
     * built through it.
     */
    @Inject
    lateinit var gigaWorkerFactory: GigaWorkerFactory

    @Inject
    lateinit var usercentricsHelper: UsercentricsHelper

    /**
     * instance is assigned just before inject, so anything reading GeoApplication.instance from
     * then on finds it, and every use of an injected field comes after the inject call.
     */
    override fun onCreate() {
        super.onCreate()
        Localytics.autoIntegrate(this)
        // Runs before instance is set and before injection; failures are absorbed inside, so
        // start-up continues without an updated provider.
        installProviderIfNeeded()
        instance = this
        getAppComponent().inject(this)
        user.launchCount++ // one more app start: award moments wait for the third (MainActivity)
        deleteStaleDataFiles()
        databaseHelper.readableDatabase // triggers a pending database upgrade
        ListDownloadService.resumeDownloads(this)
        createNotificationChannel(this)
        // Registered on the application context, so this receiver hears connectivity changes for
        // the life of the process.
        registerReceiver(createOldWorkersBroadcastReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        SouvenirSyncJobService.schedule(this)
        // The Intent returned by the registration is ignored.
        registerIgcReceiver()
        setupApptimize(this)
        LaunchDarkly.setup(applicationContext)
        usercentricsHelper.initialize()
        setupAnalytics(this)
        setupDebugTools()
        // MapLibre's views (the navigation map, the cache details' map row) need it before they inflate.
        MapLibre.getInstance(this)

        val config = ApiConfig().createClientConfig()
        // geoClient must be assigned before the session token is copied onto it below.
        // The Ktor client reads its hosts from the app's config: every service on the API host, Adventure Labs on the labs host.
        geoClient = AndroidGeoClient(applicationContext, com.welviro.ktor.ApiEnvironment(config.host, config.host, config.host, config.host, config.labsHost, config.consumerKey))

        // Only with a stored token are push registration and the session token on geoClient set
        // up; with a null token both steps are skipped and geoClient gets no session token.
        user.token?.let {
            pushRegistrationManager.registerForPush(this)
            geoClient.sessionToken = it
        }

        inGameCommunication.refresh(this)

        // defer holds off the deleteStaleGeocaches call until the chain is subscribed, rather than
        // running it at this line.
        Observable.defer(object : Func0<Observable<Void>> {
            override fun call(): Observable<Void> {
                // subscribe starts the chain at once, but subscribeOn moves this delete onto an io
                // thread, so onCreate does not wait; Observable.empty() then completes with no
                // items, so SimpleSubscriber sees only completion, or an error if the delete
                // throws.
                lazyDBHelper.get().deleteStaleGeocaches()
                return Observable.empty()
            }
        }).subscribeOn(Schedulers.io()).subscribe(SimpleSubscriber())

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // WorkManager can be initialized only once per process; this call supplies
        // gigaWorkerFactory and comes before CampaignWorker.schedule and DraftSyncWorker.enqueue
        // below.
        val workerConfig = Configuration.Builder().setWorkerFactory(gigaWorkerFactory).build()
            WorkManager.initialize(this, workerConfig)

        // Coil builds its loader from this factory when it first needs one; every image loaded
        // through it crossfades.
        Coil.setImageLoader {
                ImageLoader.Builder(applicationContext).crossfade(true).build()
        }

        CampaignWorker.schedule()

        // Receives user.token as it stands, which is null when no user is signed in.
        DraftSyncWorker.enqueue(user.token)

        monitorSyncingTables(GeoDatabase.getInstance())

        // Runs on the application scope's Default dispatcher; onCreate returns before the
        // migration finishes.
        launch {
            migrateOldDraftsAndLogsToNewTables(
                draftDbManager = draftDbManager,
                dbHelper = databaseHelper,
                database = GeoDatabase.getInstance(),
                context = this@GeoApplication
            )
        }
    }

    /**
     * Each read builds a fresh SupervisorJob, so every launch from the application gets its own
     * parent job and a failure in one coroutine does not cancel another.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Default

    private fun installProviderIfNeeded() {
        try {
            ProviderInstaller.installIfNeeded(this)
        } catch (e: Throwable) {
            // The two Play services exceptions are dropped silently and any other Throwable is
            // printed; either way start-up goes on.
            if (e !is GooglePlayServicesRepairableException &&
                    e !is GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The filter lists three distinct action strings, and the receiver stays registered on the
     * application context for the process lifetime.
     */
    private fun registerIgcReceiver(): Intent? {
        val igcNotificationReceiver = IGCNotificationReceiver()
        val filter = IntentFilter("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.PUSH")
        filter.addAction("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.PUSH")
        filter.addAction("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.CLICK")
        filter.addAction("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.DELETE")
        return registerReceiver(igcNotificationReceiver, filter)
    }

    private fun setupApptimize(context: Context) {
        // The key comes from a string resource, and the log level is set to WARNING before setup.
        val apptimizeKey = getString(R.string.apptimize_key)
        val options = ApptimizeOptions()
        with(options) {
            logLevel = ApptimizeOptions.LogLevel.WARNING
        }
        Apptimize.setup(context, apptimizeKey, options)
    }

    private fun setupAnalytics(context: Context) {
        // Registered during onCreate, before any activity starts, so every activity's lifecycle
        // reaches analytics.
        registerActivityLifecycleCallbacks(Analytics.createLifecycleCallbacks(context))
        Analytics.setPushNotificationStyle(context, R.drawable.ico_status_bar, R.color.gc_emerald)
    }

    // Intentionally empty.
    private fun setupDebugTools() {}

    /*
    Starts the pending syncs when the network is connected and reports
    the connection state and network type to analytics.
     */
    private fun createOldWorkersBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // If a connection is reported but context is null, the let block is skipped, so
                // neither the four syncs nor dimension 3 change.
                if (Util.isNetworkConnected(context)) {
                    context?.let {
                        WaypointSyncService.sync(it)
                        LorraViaService.sync(it)
                        GeocacheNoteService.sync(it)
                        DataRefreshService.refresh(it)
                        Analytics.setCustomDimension(3, "Connected")
                    }
                } else {
                    Analytics.setCustomDimension(3, "Disconnected")
                }
                val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = cm.activeNetworkInfo
                // With no active network, activeNetworkInfo is null and dimension 4 gets UNKNOWN;
                // otherwise it gets the network's typeName, for example WIFI.
                val data = networkInfo?.typeName ?: "UNKNOWN"
                Analytics.setCustomDimension(4, data)
            }
        }
    }

    /*
    During a logout, clear the user, the user and filter preferences,
    the databases, the cached state and the running services.
    */
    fun logout() = launch(Dispatchers.Main) {
        //Clear our push registration
        pushRegistrationManager.deregisterFcmToken(user.token)
        inGameCommunication.refresh(this@GeoApplication)

        // clearSession comes after deregisterFcmToken above, which still needs user.token.
        user.clearSession()

        // Each store is fetched through its Lazy, so one never used before is built here just to
        // be cleared.
        lazyUserPrefs.get().clearPreferences()
        UserSharedPrefs.clearAll(this@GeoApplication)
        lazyFilterPrefs.get().clear()

        // The geocache database is recreated, while the IGC database is deleted outright.
        lazyDBHelper.get().recreateDatabase(this@GeoApplication)

        lazyIgcDbHelper.get().deleteDatabase(this@GeoApplication)

        lazyNavigator.get().clearGeocache()
        lazyGeocacheSearcher.get().clear()
        lazyGeocacheProvider.get().reset()
        trackableLogQueue.get().clear()
        suggestionFlowState.get().reset()
        // Making this call NOT block
        launch(Dispatchers.IO) {
            // clearAllTables runs in a child coroutine on the IO dispatcher, so logout does not wait for
            // it; the welcome screen can open before these tables are empty.
            GeoDatabase.getInstance().clearAllTables()
        }

        // A failure in either call is recorded and does not stop the remaining steps, so the
        // welcome screen still opens and the services are still cancelled.
        try {
            LoginManager.getInstance().logOut()
            FirebaseCrashlytics.getInstance().setUserId("")
        } catch (e: Exception) {
            CrashlyticsLogger.recordException(e)
        }

        // These steps run in sequence on the main thread without waiting for the IO table clear,
        // but the logout Job completes only after that child coroutine ends.
        WelcomeActivity.launch(this@GeoApplication, true)
        cancelNotification(this@GeoApplication)
        // now clear services
        ListDownloadService.cancelDownloads(this@GeoApplication)
        DataRefreshService.cancel(this@GeoApplication)
        SouvenirSyncJobService.cancel(this@GeoApplication)
        LaunchDarkly.resetAll()
    }

    /**
     * Deletes the affected cached data files once and records that in shared prefs.
     */
    private fun deleteStaleDataFiles() {
        // Any exception, from the prefs file or the deletes, is recorded and the method returns;
        // if it came before the marker was saved, the deletes are tried again on the next start.
        try {
            val prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE)
            // Only the presence of the key is checked; its stored value is never read.
            if (prefs.contains("fixed")) {
                return  // Already fixed
            } else {
                // Delete affected files.
                val zoomTablesFile = File(filesDir, "ZoomTables.data")
                val clientParamsFile = File(filesDir, "SavedClientParameters.data.cs")
                val csFile = File(filesDir, "DATA_ServerControlledParametersManager.data.$packageName")
                val csProtoFile = File(filesDir,
                        "DATA_ServerControlledParametersManager.data.v1.$packageName")

                // File.delete returns false for a missing file and these results are ignored, so a
                // start where none of the four files exists still sets the marker.
                zoomTablesFile.delete()
                clientParamsFile.delete()
                csFile.delete()
                csProtoFile.delete()

                // Save the state in shared prefs to avoid repeating.
                prefs.edit().putBoolean("fixed", true).apply()
                CrashlyticsLogger.logDebug("GeoApplication", "Google Bug 154855417 - files deleted. Sharedpref updated.")
            }
        } catch (e: Exception) {
            CrashlyticsLogger.recordException(e)
        }
    }
}
