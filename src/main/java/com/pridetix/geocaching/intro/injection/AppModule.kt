/*
 * Builds the app's Dagger object graph. Each @Provides method tells Dagger how to make one type
 * from the types in its parameter list, and Dagger fills those parameters from other bindings in
 * the component. Methods marked @Singleton are built once per component and shared by every
 * consumer; unmarked ones give a new object at each injection. Data flows from the shared
 * GeoClient and GeoDatabase, through the API wrappers and DAOs, into the repositories. CurrentUser
 * is also exposed as UserProfile, so both types resolve to one account object. Dagger picks the
 * build order from these dependency edges, not from the order of the methods.
 */
package com.pridetix.geocaching.intro.injection

import android.content.Context
import android.content.pm.PackageManager

import androidx.credentials.CredentialManager

import app.push.PushRegistrationManager
import app.push.PushRegistrationPrefs
import app.prefs.BuildPrefsHolder
import app.prefs.ContextPrefs
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.FilterPreferences
import app.prefs.FtueSuggestionPrefs
import app.prefs.HomeLocationPrefs
import app.prefs.IterablePrefs
import app.prefs.PrefsContextHolder
import app.prefs.StatsPrefs
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.database.GeocacheDatabaseHelper
import app.database.GeocacheNoteRepository
import app.database.OnboardingFlagsStore
import app.database.UserPrefsHolder
import app.response.ApiEnvironment
import app.souvenirs.SouvenirPrefs
import app.conversations.ConversationApi
import conversation.ConversationUpdateBus
import messaging.MessageRepository
import app.translate.TextTranslator
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.pridetix.geocaching.intro.util.ContextNetworkMonitor
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification
import com.pridetix.geocaching.intro.storage.SouvenirNotificationRepository
import com.pridetix.geocaching.intro.network.api.lists.ListRepository
import com.pridetix.geocaching.intro.network.api.lists.ListsApi
import com.pridetix.geocaching.intro.services.SouvenirSyncService
import com.f2prateek.rx.preferences.RxSharedPreferences
import android.preference.PreferenceManager
import com.pridetix.geocaching.intro.storage.DraftLogQueries
import com.pridetix.geocaching.intro.storage.UserPreferences
import com.pridetix.geocaching.intro.storage.FilterPreferencesStore
import com.pridetix.geocaching.intro.storage.MapTileCache
import com.pridetix.geocaching.intro.model.GeocacheNavigator
import com.pridetix.geocaching.intro.model.GeocacheSearcher
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider
import com.pridetix.geocaching.intro.model.SuggestionFlowState
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.model.WaypointRepo
import com.pridetix.geocaching.intro.database.geocaches.GeocacheWriteDao
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper
import app.state.ItemsStateHolder
import rx.subjects.Subject
import rx.subjects.SerializedSubject
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueue
import com.squareup.tape.FileObjectQueue

import com.welviro.api.list.ListService
import com.google.gson.Gson
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.api.igc.service.IgcApi
import com.pridetix.geocaching.intro.api.service.TrackableApi
import com.pridetix.geocaching.intro.api.service.TrackableService
import com.pridetix.geocaching.intro.billing.BillingRepository
import com.pridetix.geocaching.intro.createaccount.UserRepository
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.geocaches.GeocacheByCodeDao
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao
import com.pridetix.geocaching.intro.database.geocaches.HighlyFavoritedDao
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheDao
import com.pridetix.geocaching.intro.database.profile.ProfileDao
import com.pridetix.geocaching.intro.database.profile.ProfileListDao
import com.pridetix.geocaching.intro.database.repo.CodeEntryStore
import com.pridetix.geocaching.intro.database.repo.RepoMarker
import com.pridetix.geocaching.intro.database.repo.VectorMapRepository
import com.pridetix.geocaching.intro.database.signatures.SignatureDao
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository
import com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalRepo
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogRepo
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.model.ListInfoFetcher
import com.pridetix.geocaching.intro.location.ProximityMonitor
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper
import com.pridetix.geocaching.intro.model.CacheDetailsFetcher
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.model.ListFetcher
import com.pridetix.geocaching.intro.model.Navigator
import com.pridetix.geocaching.intro.model.SharedPrefsUserProfile
import com.pridetix.geocaching.intro.model.TrackableFetcher
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi
import com.pridetix.geocaching.intro.network.api.friends.FriendsApi
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import com.pridetix.geocaching.intro.network.api.images.ImagesApi
import com.pridetix.geocaching.intro.network.api.milestones.MilestonesSerializers
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.search.SearchApi
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.api.stats.StatsApi
import com.pridetix.geocaching.intro.network.api.user.UserApi
import com.pridetix.geocaching.intro.network.api.user.finds.FindsApi
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirApi
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.pridetix.geocaching.intro.profile.ProfileRepo
import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository
import com.pridetix.geocaching.intro.profile.hidesandfinds.FindsRepo
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesRepo
import com.pridetix.geocaching.intro.profile.hidesandfinds.OtherHidesRepo
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheApi
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo
import com.pridetix.geocaching.intro.repository.IGCRepository
import com.pridetix.geocaching.intro.search.SearchRepository
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.signatures.SignatureRepository
import com.pridetix.geocaching.intro.statistics.MilestonesRepo
import com.pridetix.geocaching.intro.statistics.StatsRepo
import com.pridetix.geocaching.intro.tasks.TrackableLogTask
import com.pridetix.geocaching.intro.trackables.inventory.TrackableRepo
import com.pridetix.geocaching.intro.util.GsonSerializer
import com.pridetix.geocaching.intro.util.SettingsSharedPrefs
import com.pridetix.geocaching.intro.util.EmailPattern
import com.pridetix.geocaching.intro.util.TimeSource
import com.squareup.otto.Bus

import dagger.Module
import dagger.Provides

import rx.Observable
import rx.subjects.BehaviorSubject

import java.io.File
import java.io.IOException

import javax.inject.Singleton

@Module
class AppModule {
    /**
     * Empty companion: no factories or constants live here, so every binding is an instance
     * method.
     */
    companion object

    /**
     * One Otto bus for the app. Navigator, GeocacheNavigator, MessageRepository, WaypointRepo and
     * GeocacheCollectionProvider all receive this same instance, so an event posted by one reaches
     * subscribers registered by another. A second Bus would split them apart.
     */
    @Provides
    @Singleton
    fun provideOttoBus(): Bus = Bus()

    /**
     * Unscoped, so each consumer gets its own GeocacheApi. All of them wrap the one singleton
     * GeoClient, so they share its environment and token.
     */
    @Provides
    fun provideGeocacheApi(geoClient: GeoClient): GeocacheApi = GeocacheApi(geoClient)

    /**
     * user.token is evaluated once, when this singleton is first built. The client receives
     * whatever the profile holds at that moment, together with the singleton ApiEnvironment.
     */
    @Provides
    @Singleton
    fun provideGeoClient(application: GeoApplication, apiEnvironment: ApiEnvironment, user: UserProfile): GeoClient =
        GeoClient.create(application, apiEnvironment, user.token)

    /**
     * Unscoped, wrapping the singleton GeoClient. Within this module only FriendsRepository takes
     * it.
     */
    @Provides
    fun provideFriendsApi(geoClient: GeoClient): FriendsApi = FriendsApi(geoClient)

    /**
     * Wraps GeoDatabase.getInstance(). provideHighlyFavoritedDao, provideProfileStatsDao and
     * provideProfileRepo call getInstance() directly instead of taking this binding.
     */
    @Provides
    @Singleton
    fun provideGeoDatabase(): GeoDatabase = GeoDatabase.getInstance()

    /**
     * Dagger matches bindings by return type, so this method binds ContextPrefs whatever its name
     * says. The same holds for every oddly named provider below.
     */
    @Provides
    @Singleton
    fun provideGeoPreferences(context: Context): ContextPrefs = ContextPrefs(context)

    /**
     * Singleton UserPrefs, shared by UserPrefsHolder, ProximityMonitor, ProfileRepo and
     * TrackableRepo. It is a different type and object from the unscoped UserSharedPrefs bound by
     * provideUserSharedPrefs2.
     */
    @Provides
    @Singleton
    fun provideUserSharedPrefs(context: Context): UserPrefs = UserPrefs(context)

    // The server environment that ApiConfig names.
    @Provides
    @Singleton
    fun provideApiEnvironment(): ApiEnvironment = ApiConfig().createClientConfig()

    /**
     * Takes the singleton ApiEnvironment, so it sees the same environment that GeoClient was built
     * with.
     */
    @Provides
    @Singleton
    fun provideApiEnvironmentPrefs(
        apiEnvironment: ApiEnvironment,
        context: Context
    ): BuildPrefsHolder = BuildPrefsHolder(apiEnvironment, context)

    /**
     * ProfileRepo receives this same instance as filterPreferencesRepo. FilterPreferencesStore,
     * further down, is a separate type with its own singleton, so the two do not share state
     * through Dagger.
     */
    @Provides
    @Singleton
    fun provideFilterPreferencesRepo(
        database: GeoDatabase,
        context: Context,
        user: UserProfile
    ): FilterPreferences = FilterPreferences(
        database,
        context,
        user
    )

    /**
     * Binds PrefsContextHolder. ProfileRepo receives it as debugSharedPrefs.
     */
    @Provides
    @Singleton
    fun provideDebugSharedPrefs(context: Context): PrefsContextHolder = PrefsContextHolder(context)

    /**
     * Implements the interface inline with an anonymous object that supplies only the database and
     * a coroutine context. Any other behaviour therefore comes from the interface's own default
     * members.
     */
    @Provides
    @Singleton
    fun provideCampaignRepository(database: GeoDatabase): com.pridetix.geocaching.intro.campaigns.CampaignRepository =
        object : com.pridetix.geocaching.intro.campaigns.CampaignRepository {
            // Captures the injected database parameter.
            override val database: GeoDatabase = database
            // With SupervisorJob, a failed child coroutine cancels neither its siblings nor this
            // scope. Dispatchers.IO runs the work on the IO thread pool. Because the object is a
            // singleton, this scope lives as long as the component, and nothing in this module
            // cancels it.
            override val coroutineContext: kotlin.coroutines.CoroutineContext =
                kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO
        }

    /**
     * Unscoped, yet it returns the singleton CampaignRepository upcast. Every consumer of
     * DigitalTreasureCampaignRepo therefore gets that same object. This compiles only while
     * CampaignRepository is a subtype of DigitalTreasureCampaignRepo.
     */
    @Provides
    fun provideDigitalTreasureCampaignRepo(
        campaignRepository: com.pridetix.geocaching.intro.campaigns.CampaignRepository
    ): com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo = campaignRepository

    /**
     * One RemoteConfigDebugPrefs, shared by FtueSuggestionPrefs and ProfileRepo.
     */
    @Provides
    @Singleton
    fun provideRemoteConfigSharedPrefs(context: Context): RemoteConfigDebugPrefs =
        RemoteConfigDebugPrefs(context)

    /**
     * Binds FtueSuggestionPrefs, which is handed the shared RemoteConfigDebugPrefs rather than a
     * copy of its own.
     */
    @Provides
    @Singleton
    fun provideRemoteConfigRepo(
        context: Context,
        remoteConfigSharedPrefs: RemoteConfigDebugPrefs
    ): FtueSuggestionPrefs = FtueSuggestionPrefs(context, remoteConfigSharedPrefs)

    /**
     * SettingsApi also goes to ExperimentalRepo and UsercentricsHelper, so these three singletons
     * hold the same settings API object or equal instances.
     */
    @Provides
    @Singleton
    fun provideSettingsSharedPrefs(
        context: Context,
        settingsApi: SettingsApi
    ): SettingsSharedPrefs = SettingsSharedPrefs(context, settingsApi)

    /**
     * One StatsPrefs, shared by StatsRepo and ProfileRepo.
     */
    @Provides
    @Singleton
    fun provideStatsSharedPrefs(context: Context): StatsPrefs = StatsPrefs(context)

    /**
     * Consumed by SouvenirsRepo.
     */
    @Provides
    @Singleton
    fun provideSouvenirSharedPrefs(context: Context): SouvenirPrefs = SouvenirPrefs(context)

    /**
     * Consumed by the app.push PushRegistrationManager built in providePushRegistrationRepo.
     */
    @Provides
    @Singleton
    fun providePushRegistrationPrefs(context: Context): PushRegistrationPrefs =
        PushRegistrationPrefs(context)

    /**
     * Binds IterablePrefs.
     */
    @Provides
    @Singleton
    fun provideAppPrefs(context: Context): IterablePrefs = IterablePrefs(context)

    /**
     * Wraps the singleton UserPrefs, so it reads the same store that ProximityMonitor and
     * ProfileRepo use.
     */
    @Provides
    @Singleton
    fun provideUserSessionRepo(userSharedPrefs: UserPrefs): UserPrefsHolder = UserPrefsHolder(userSharedPrefs)

    /**
     * One GeocacheRepo, shared by LegacyGeocacheRepo and BalancedProximityFlowMonitor.
     */
    @Provides
    @Singleton
    fun provideGeocacheRepo(
        database: GeoDatabase,
        geocacheApi: GeocacheApi
    ): GeocacheRepo {
        return GeocacheRepo(database, geocacheApi)
    }

    /**
     * HomeLocationPrefs is the singleton that ProfileRepo also takes.
     */
    @Provides
    @Singleton
    fun provideUserRepository(
        api: UserApi,
        user: UserProfile,
        homeLocationPrefs: HomeLocationPrefs
    ): UserRepository =
        UserRepository(api, user, homeLocationPrefs)

    /**
     * Unscoped. GeocacheLogRepo and DraftWorkerRepository each get their own wrapper over the one
     * GeoClient.
     */
    @Provides
    fun provideGeocacheLogsApi(client: GeoClient): GeocacheLogsApi {
        return GeocacheLogsApi(client)
    }

    /**
     * GeocacheByCodeDao is served by getGeocacheLogLastUpdatedDao(), and this repo receives it as its
     * logLastUpdatedDao.
     */
    @Provides
    @Singleton
    fun provideGeocacheLogRepo(
        api: GeocacheLogsApi,
        logDao: GeocacheLogDao,
        logLastUpdatedDao: GeocacheByCodeDao,
        context: Context
    ): GeocacheLogRepo {
        // Singleton that LegacyGeocacheRepo receives. Both DAOs are views of the one GeoDatabase,
        // so the log rows and their last-updated markers live in the same database.
        return GeocacheLogRepo(api, logDao, logLastUpdatedDao, context)
    }

    /**
     * Wraps the shared GeocacheDatabaseHelper.
     */
    @Provides
    @Singleton
    fun provideGeocacheNoteRepository(helper: GeocacheDatabaseHelper): GeocacheNoteRepository =
        GeocacheNoteRepository(helper)

    /**
     * Depends on GeocacheLogRepo and GeocacheRepo, so Dagger builds both of those first.
     * GeocacheFetcher and CacheDetailsFetcher share the resulting instance.
     */
    @Provides
    @Singleton
    fun provideLegacyGeocacheRepo(
        dbHelper: GeocacheDatabaseHelper,
        context: Context,
        geocacheLogRepo: GeocacheLogRepo,
        geocacheApi: GeocacheApi,
        waypointsApi: WaypointsApi,
        geocacheRepo: GeocacheRepo
    ): LegacyGeocacheRepo {
        // The arguments follow the parameter order one for one.
        return LegacyGeocacheRepo(
            dbHelper,
            context,
            geocacheLogRepo,
            geocacheApi,
            waypointsApi,
            geocacheRepo
        )
    }

    /**
     * Binds the single CurrentUser as a SharedPrefsUserProfile built from the context, whatever
     * the method name says.
     */
    @Provides
    @Singleton
    fun provideGuestUser(context: Context): CurrentUser = SharedPrefsUserProfile(context)

    // The same account under its base type, for the classes that take a UserProfile.
    @Provides
    fun provideUserProfile(user: CurrentUser): UserProfile = user

    /**
     * One LocationMonitor, shared by Navigator and GeocacheNavigator.
     */
    @Provides
    @Singleton
    fun provideLocationMonitor(context: Context): LocationMonitor = LocationMonitor(context)

    /**
     * Singleton, so the fixed arguments below are applied once and every consumer shares that
     * configuration. Changing them changes it for all.
     */
    @Provides
    @Singleton
    fun provideLocationFlow(context: Context): LocationFlow =
        LocationFlow(
            context,
            100,
            1000L
        )

    /**
     * Receives the shared ItemsStateHolder under the name forYouPinsFlow. ProximityMonitor then
     * takes this monitor, giving the chain GeocacheRepo → BalancedProximityFlowMonitor →
     * ProximityMonitor.
     */
    @Provides
    @Singleton
    fun provideProximityFlowMonitor(
        geocacheRepo: GeocacheRepo,
        context: Context,
        analyticsRepo: AnalyticsRepo,
        forYouPinsFlow: ItemsStateHolder,
        user: CurrentUser
    ): BalancedProximityFlowMonitor {
        return BalancedProximityFlowMonitor(
            geocacheRepo,
            context,
            analyticsRepo,
            forYouPinsFlow,
            user
        )
    }

    /**
     * A singleton, so BalancedProximityFlowMonitor and any other consumer share one holder and see
     * each other's state.
     */
    @Provides
    @Singleton
    fun provideForYouPinsFlow(): ItemsStateHolder {
        return ItemsStateHolder()
    }

    /**
     * Binds ProximityMonitor on top of the singleton flow monitor and UserPrefs.
     */
    @Provides
    @Singleton
    fun provideProximityNotifier(
        context: Context,
        userSharedPrefs: UserPrefs,
        proximityFlowMonitor: BalancedProximityFlowMonitor
    ): ProximityMonitor =
        ProximityMonitor(
            context,
            userSharedPrefs, proximityFlowMonitor
        )

    /**
     * Binds Navigator. GeocacheNavigator is built from the same Bus and LocationMonitor, but it is
     * a distinct object.
     */
    @Provides
    @Singleton
    fun provideLocationEventRepo(
        bus: Bus,
        locationMonitor: LocationMonitor
    ): Navigator =
        Navigator(
            bus,
            locationMonitor
        )

    /**
     * No declared return type: Dagger binds GeocacheFetcher, the type inferred from the
     * expression.
     */
    @Provides
    @Singleton
    fun provideGeocacheFetcher(
        legacyGeocacheRepo: LegacyGeocacheRepo,
        dbHelper: GeocacheDatabaseHelper,
        trackableService: TrackableService
    ) = GeocacheFetcher(legacyGeocacheRepo, dbHelper, trackableService)

    /**
     * Binds TrackableFetcher, the inferred return type.
     */
    @Provides
    @Singleton
    fun provideTrackableCache(
        tbService: TrackableService,
        dbHelper: GeocacheDatabaseHelper
    ) =
        TrackableFetcher(tbService, dbHelper)

    /**
     * The constructor takes cacheRepo before dbHelper, which is the reverse of the parameter
     * order.
     */
    @Provides
    @Singleton
    fun provideCacheDetailsFetcher(
        dbHelper: GeocacheDatabaseHelper,
        cacheRepo: LegacyGeocacheRepo
    ): CacheDetailsFetcher = CacheDetailsFetcher(cacheRepo, dbHelper)

    /**
     * BehaviorSubject.create(null) seeds the subject with a default value. Every subscriber
     * immediately receives null until a real DownloadProgress is emitted, so consumers must accept a
     * null status.
     */
    @Provides
    @Singleton
    fun provideListDownloadSubject(): Subject<ListDownloadService.DownloadProgress?, ListDownloadService.DownloadProgress?> =
        SerializedSubject(BehaviorSubject.create(null as ListDownloadService.DownloadProgress?))

    /**
     * Exposes the singleton subject as an Observable, so code that injects this type sees no
     * onNext method. onBackpressureLatest keeps only the newest progress value when a subscriber
     * falls behind, and intermediate values are dropped. The SerializedSubject wrapper makes
     * emissions from several threads arrive one at a time.
     */
    @Provides
    @Singleton
    fun provideListDownloadRelay(
        emitter: Subject<ListDownloadService.DownloadProgress?, ListDownloadService.DownloadProgress?>
    ): Observable<ListDownloadService.DownloadProgress?> =
        emitter.onBackpressureLatest()

    /**
     * One ListFetcher over the shared helper and ListService.
     */
    @Provides
    @Singleton
    fun provideListFetcher(
        dbHelper: GeocacheDatabaseHelper,
        service: ListService
    ): ListFetcher =
        ListFetcher(dbHelper, service)

    /**
     * Unscoped: every injection gets a new ListInfoFetcher, although all of them share the
     * singleton helper.
     */
    @Provides
    fun provideListSyncer(dbHelper: GeocacheDatabaseHelper, listService: ListService) = ListInfoFetcher(dbHelper, listService)

    /**
     * One AnalyticsRepo, shared by BalancedProximityFlowMonitor, LoginHelper, DraftRepository and
     * BillingRepository.
     */
    @Provides
    @Singleton
    fun provideAnalyticsRepo(context: Context) = AnalyticsRepo(context)

    /**
     * Binding time through an interface lets another component supply a different TimeSource in
     * place of EmailPattern.
     */
    @Provides
    @Singleton
    fun provideTimeSource(): TimeSource = EmailPattern.INSTANCE

    /**
     * The constructor takes searchApi before databaseHelper, so the argument order differs from
     * the parameter order. DraftRepository is the singleton shared with DraftWorkerRepository and
     * ProfileRepo.
     */
    @Provides
    @Singleton
    fun provideSearchRepository(
        database: GeoDatabase,
        geocacheApi: GeocacheApi,
        databaseHelper: GeocacheDatabaseHelper,
        searchApi: SearchApi,
        draftRepository: DraftRepository
    ) = SearchRepository(
        database,
        geocacheApi,
        searchApi,
        databaseHelper,
        draftRepository
    )

    /**
     * PushRegistrationManager here is the app.push type bound by providePushRegistrationRepo. The
     * Context passed on is application.applicationContext, not the injected Context binding.
     */
    @Provides
    @Singleton
    fun provideLoginHelper(
        analyticsRepo: AnalyticsRepo,
        pushRegistrationManager: PushRegistrationManager,
        application: GeoApplication,
        profileRepo: ProfileRepo,
        usercentricsHelper: UsercentricsHelper
    ): LoginHelper {
        return LoginHelper(
            analyticsRepo,
            pushRegistrationManager,
            application.applicationContext,
            profileRepo,
            usercentricsHelper
        )
    }

    /**
     * One helper for the whole app, so every screen sees the same consent state. It is built with
     * the application context.
     */
    @Provides
    @Singleton
    fun provideUsercentricsHelper(
        settingsApi: SettingsApi,
        geoClient: GeoClient,
        application: GeoApplication,
        user: CurrentUser
    ): UsercentricsHelper {
        // LoginHelper receives this same instance, so login and every screen go through one
        // helper.
        return UsercentricsHelper(settingsApi, geoClient, application.applicationContext, user)
    }

    /**
     * Backs the queue with a tape FileObjectQueue in the app's private files directory, so queued
     * TrackableLogTask entries outlive the process. GsonSerializer turns each task to and from
     * bytes with the shared Gson.
     */
    @Provides
    @Singleton
    fun provideTrackableLogQueue(context: Context, gson: Gson): TrackableLogQueue {
        // Tasks written under one file name are only read back while this name stays the same.
        val file = File(context.filesDir, "TrackableLogTaskQueue")
        // FileObjectQueue's constructor throws the checked IOException when the file cannot be
        // opened or read. The catch rethrows it as a RuntimeException, so the failure surfaces
        // when Dagger first builds this singleton.
        val queue = try {
            FileObjectQueue(file, GsonSerializer(gson, TrackableLogTask::class.java))
        } catch (e: IOException) {
            throw RuntimeException("Unable to create file queue.", e)
        }
        // As a singleton, one queue object owns the file for the whole process.
        return TrackableLogQueue(queue)
    }

    /**
     * Reads from GeoDatabase.getInstance() directly rather than from the injected database.
     */
    @Provides
    @Singleton
    fun provideHighlyFavoritedDao(): HighlyFavoritedDao = GeoDatabase.getInstance().highlyFavoritedDao

    /**
     * No declared return type, so the bound type is whatever getGeocacheUserDataDao() returns.
     */
    @Provides
    @Singleton
    fun provideCacheListDao(geoDatabase: GeoDatabase) = geoDatabase.geocacheUserDataDao

    /**
     * HideCacheRepo consumes this DAO.
     */
    @Provides
    @Singleton
    fun provideLiteGeocacheDao(geoDatabase: GeoDatabase): LiteGeocacheDao = geoDatabase.liteGeocacheDao

    @Provides
    @Singleton
    fun provideLogLastUpdatedDao(geoDatabase: GeoDatabase): GeocacheByCodeDao =
        geoDatabase.geocacheLogLastUpdatedDao

    /**
     * Binds CodeEntryStore from the database's vectorMapTileMetaDao. ListRepository takes it as
     * dao.
     */
    @Provides
    @Singleton
    fun provideListDao(geoDatabase: GeoDatabase): CodeEntryStore = geoDatabase.vectorMapTileMetaDao

    /**
     * SignatureRepository consumes this DAO.
     */
    @Provides
    @Singleton
    fun provideSignaturesDao(geoDatabase: GeoDatabase): SignatureDao = geoDatabase.signatureDao

    /**
     * Binds ProfileDao from the database's campaignCarouselDao property.
     */
    @Provides
    @Singleton
    fun provideProfileDao(geoDatabase: GeoDatabase): ProfileDao = geoDatabase.campaignCarouselDao

    /**
     * Binds ProfileListDao from userMilestonesDao, obtained through getInstance(). MilestonesRepo
     * takes it as dao.
     */
    @Provides
    @Singleton
    fun provideProfileStatsDao(): ProfileListDao = GeoDatabase.getInstance().userMilestonesDao

    /**
     * One GeocacheLogDao, shared by GeocacheLogRepo and ListRepository.
     */
    @Provides
    @Singleton
    fun provideGeocacheLogDao(geoDatabase: GeoDatabase): GeocacheLogDao =
        geoDatabase.geocacheLogDao

    /**
     * RepoMarker is served by getVectorMapPointDao(), and VectorMapRepository consumes this same
     * instance.
     */
    @Provides
    @Singleton
    fun provideCacheDao(geoDatabase: GeoDatabase): RepoMarker = geoDatabase.vectorMapPointDao

    /**
     * Singleton over the shared RepoMarker DAO.
     */
    @Provides
    @Singleton
    fun provideVectorMapRepository(dao: RepoMarker): VectorMapRepository =
        VectorMapRepository(dao)

    /**
     * A singleton, so every legacy repo, fetcher and store in this module reads and writes through
     * one GeocacheDatabaseHelper object.
     */
    @Provides
    @Singleton
    fun provideGeoDatabaseHelper(context: Context): GeocacheDatabaseHelper =
        GeocacheDatabaseHelper(context)

    /**
     * Binds SignatureRepository, the inferred return type.
     */
    @Provides
    @Singleton
    fun provideSignaturesRepo(signaturesDao: SignatureDao) =
        SignatureRepository(signaturesDao)

    // The in-game messaging database; GeoApplication and the IGC repository share this one.
    @Provides
    @Singleton
    fun provideIgcDatabaseHelper(context: Context): IgcDatabaseHelper = IgcDatabaseHelper(context)

    /**
     * Combines the shared IgcDatabaseHelper with both ConversationApi and IgcApi.
     */
    @Provides
    @Singleton
    fun provideIgcRepository(
        igcDatabaseHelper: IgcDatabaseHelper,
        igcService: ConversationApi,
        igcApi: IgcApi
    ) =
        IGCRepository(igcDatabaseHelper, igcService, igcApi)

    /**
     * Binds one shared ConversationUpdateBus.
     */
    @Provides
    @Singleton
    fun provideKbCache(): ConversationUpdateBus = ConversationUpdateBus()

    /**
     * Unscoped: each injection builds a new MessageRepository, though all of them share the
     * singleton database helper, Bus and CurrentUser.
     */
    @Provides
    fun provideMessageRepository(context: Context, api: ConversationApi, db: IgcDatabaseHelper, bus: Bus, user: CurrentUser) =
        MessageRepository(context, api, db, bus, user)

    /**
     * Unscoped, so each consumer gets its own WaypointRepo over the shared helper and Bus.
     */
    @Provides
    fun provideWaypointRepo(db: GeocacheDatabaseHelper, api: WaypointsApi, app: GeoApplication, dao: GeocacheWriteDao, bus: Bus) =
        WaypointRepo(db, api, app, dao, bus)

    // TrackableLogQueue's tape file stores its tasks through this one.
    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    // The legacy stores and helpers that GeoApplication takes lazily.
    @Provides
    @Singleton
    fun provideDraftLogQueries(db: GeocacheDatabaseHelper) = DraftLogQueries(db)

    /**
     * One UserPreferences instance.
     */
    @Provides
    @Singleton
    fun provideUserPreferences(context: Context) = UserPreferences(context)

    /**
     * Binds a FilterPreferencesStore separate from FilterPreferences. GeocacheSearcher reads this
     * one.
     */
    @Provides
    @Singleton
    fun provideFilterPreferencesStore(context: Context, user: UserProfile) = FilterPreferencesStore(context, user)

    /**
     * Built on the shared helper.
     */
    @Provides
    @Singleton
    fun provideMapTileCache(db: GeocacheDatabaseHelper) = MapTileCache(db)

    /**
     * Same Bus and LocationMonitor as Navigator, but a distinct singleton.
     */
    @Provides
    @Singleton
    fun provideGeocacheNavigator(bus: Bus, locationMonitor: LocationMonitor) = GeocacheNavigator(bus, locationMonitor)

    /**
     * Combines the shared helper, FilterPreferencesStore and GeocacheService.
     */
    @Provides
    @Singleton
    fun provideGeocacheSearcher(context: Context, db: GeocacheDatabaseHelper, filters: FilterPreferencesStore, service: GeocacheService) =
        GeocacheSearcher(context, db, filters, service)

    /**
     * Takes the singleton GeocacheSearcher, so the collection and any direct searcher users share
     * one searcher.
     */
    @Provides
    @Singleton
    fun provideGeocacheCollectionProvider(searcher: GeocacheSearcher, db: GeocacheDatabaseHelper, user: UserProfile, context: Context, bus: Bus) =
        GeocacheCollectionProvider(searcher, db, user, context, bus)

    /**
     * One SuggestionFlowState for the account.
     */
    @Provides
    @Singleton
    fun provideSuggestionFlowState(context: Context, user: UserProfile) = SuggestionFlowState(context, user)

    /**
     * Unscoped: each injection gets a new UserSharedPrefs, separate from the singleton UserPrefs.
     */
    @Provides
    fun provideUserSharedPrefs2(context: Context) = UserSharedPrefs(context)

    // The souvenir banner that every Activity shows.
    @Provides
    fun provideSouvenirUpdater(context: Context, repo: SouvenirNotificationRepository, user: UserProfile) =
        SouvenirCustomNotification(context, repo, user)

    /**
     * Unscoped, so each SouvenirCustomNotification gets its own repository over the shared helper.
     */
    @Provides
    fun provideSouvenirNotificationRepository(db: GeocacheDatabaseHelper) = SouvenirNotificationRepository(db)

    /**
     * Unscoped: each consumer gets a new ListRepository over the shared DAOs and helper.
     */
    @Provides
    fun provideListRepository(api: ListsApi, db: GeocacheDatabaseHelper, app: GeoApplication, logDao: GeocacheLogDao, dao: CodeEntryStore) =
        ListRepository(api, db, app, logDao, dao)

    /**
     * Wraps the context's default SharedPreferences file, so observers are notified of changes to
     * keys in that file.
     */
    @Provides
    @Singleton
    fun provideRxSharedPreferences(context: Context): RxSharedPreferences =
        RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))

    // One souvenir sync progress stream, shared by the sync service and whoever shows its state.
    @Provides
    @Singleton
    fun provideSouvenirSyncState(): rx.subjects.BehaviorSubject<SouvenirSyncService.LoadingState> = rx.subjects.BehaviorSubject.create()

    /**
     * Binds the NetworkMonitor interface to ContextNetworkMonitor.
     */
    @Provides
    @Singleton
    fun provideNetworkMonitor(context: Context): NetworkMonitor = ContextNetworkMonitor(context)

    // One per screen: each holds its own language identifier and translator until closed.
    @Provides
    fun provideTextTranslator() = TextTranslator()

    // GeoApplication's push registration (registerForPush / deregisterFcmToken).
    @Provides
    @Singleton
    fun provideAppPushRegistrationManager(user: UserProfile) = com.pridetix.geocaching.intro.push.PushRegistrationManager(user)

    /**
     * Takes GeoApplication rather than the Context binding.
     */
    @Provides
    @Singleton
    fun provideStatsRepo(
        context: GeoApplication,
        statsSharedPrefs: StatsPrefs,
        statsApi: StatsApi
    ): StatsRepo =
        StatsRepo(context, statsSharedPrefs, statsApi)

    /**
     * The constructor order is user, context, api, prefs, which differs from the parameter order.
     */
    @Provides
    @Singleton
    fun provideSouvenirsRepo(
        user: UserProfile,
        souvenirSharedPrefs: SouvenirPrefs,
        context: GeoApplication,
        souvenirApi: SouvenirApi
    ) = SouvenirsRepo(
        user,
        context,
        souvenirApi,
        souvenirSharedPrefs
    )

    /**
     * As a singleton, it keeps the FriendsApi it received for the life of the component.
     */
    @Provides
    @Singleton
    fun provideFriendsRepository(friendsApi: FriendsApi): FriendsRepository =
        FriendsRepository(friendsApi)

    /**
     * Takes the CurrentUser, the ProfileListDao from userMilestonesDao, and a
     * MilestonesSerializers.
     */
    @Provides
    @Singleton
    fun provideMilestonesRepo(
        user: CurrentUser,
        dao: ProfileListDao,
        api: MilestonesSerializers
    ) = MilestonesRepo(user, dao, api)

    /**
     * Unscoped: a new MilestonesSerializers at each injection.
     */
    @Provides
    fun provideMilestonesApi(): MilestonesSerializers = MilestonesSerializers()

    /**
     * One shared FriendRequestRefreshFlow.
     */
    @Provides
    @Singleton
    fun provideFriendsCache(): FriendRequestRefreshFlow =
        FriendRequestRefreshFlow()

    /**
     * Pairs SettingsApi with the singleton ExperimentalFeaturePrefs.
     */
    @Provides
    @Singleton
    fun provideExperimentalRepo(
        settingsApi: SettingsApi,
        preferences: ExperimentalFeaturePrefs
    ): ExperimentalRepo =
        ExperimentalRepo(settingsApi, preferences)

    /**
     * The one ExperimentalFeaturePrefs that ExperimentalRepo reads.
     */
    @Provides
    @Singleton
    fun provideExperimentalPrefs(context: Context): ExperimentalFeaturePrefs =
        ExperimentalFeaturePrefs(context)

    /**
     * Unscoped wrapper over the singleton GeoClient.
     */
    @Provides
    fun provideProfileApi(geoClient: GeoClient): ProfileApi {
        return ProfileApi(geoClient)
    }

    /**
     * One DraftRepository, shared by SearchRepository, DraftWorkerRepository and ProfileRepo.
     */
    @Provides
    @Singleton
    fun provideDraftRepository(
        database: GeoDatabase,
        draftsApi: DraftsApi,
        analyticsRepo: AnalyticsRepo
    ) = DraftRepository(
        database,
        draftsApi, analyticsRepo
    )

    /**
     * Reuses the singleton DraftRepository and GeoDatabase.
     */
    @Provides
    @Singleton
    fun provideDraftWorkerRepository(
        draftsApi: DraftsApi,
        draftRepository: DraftRepository,
        database: GeoDatabase,
        geocacheLogsApi: GeocacheLogsApi
    ) = DraftWorkerRepository(
        draftsApi,
        draftRepository, database, geocacheLogsApi
    )

    /**
     * Unscoped, so DraftRepository and DraftWorkerRepository each hold their own wrapper over one
     * GeoClient.
     */
    @Provides
    fun provideDraftsApi(geoClient: GeoClient): DraftsApi = DraftsApi(geoClient)

    /**
     * Shared by UserRepository and ProfileRepo.
     */
    @Provides
    @Singleton
    fun provideHomeLocationPrefs(context: Context) = HomeLocationPrefs(context)

    /**
     * One UserMapPrefs, passed to ProfileRepo.
     */
    @Provides
    @Singleton
    fun provideUserMapPrefs(context: Context) = UserMapPrefs(context)

    /**
     * Takes thirteen parameters but passes fourteen arguments, adding GeoDatabase.getInstance()
     * third. The order also differs from the parameters: userSharedPrefs comes before
     * draftRepository, and both APIs come last.
     */
    @Provides
    @Singleton
    fun provideProfileRepo(
        user: UserProfile,
        context: Context,
        remoteConfigSharedPrefs: RemoteConfigDebugPrefs,
        draftRepository: DraftRepository,
        userSharedPrefs: UserPrefs,
        debugSharedPrefs: PrefsContextHolder,
        hidesFindsPrefs: HidesFindsPrefsStore,
        statsSharedPrefs: StatsPrefs,
        imagesApi: ImagesApi,
        profileApi: ProfileApi,
        filterPreferencesRepo: FilterPreferences,
        userMapPrefs: UserMapPrefs,
        homeLocationPrefs: HomeLocationPrefs
    ): ProfileRepo = ProfileRepo(
        user,
        context,
        GeoDatabase.getInstance(),
        remoteConfigSharedPrefs,
        userSharedPrefs,
        draftRepository,
        debugSharedPrefs,
        hidesFindsPrefs,
        statsSharedPrefs,
        filterPreferencesRepo,
        userMapPrefs,
        homeLocationPrefs,
        imagesApi, profileApi
    )

    //HIDES & FINDS

    @Provides
    fun provideHideCacheApi() = HideCacheApi()

    /**
     * Unscoped over the unscoped HideCacheApi, so each repo gets a new API object.
     */
    @Provides
    fun provideHideCacheRepo(api: HideCacheApi, liteGeocacheDao: LiteGeocacheDao) =
        com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheRepo(api, liteGeocacheDao)

    /**
     * One store, shared by FindsRepo, HidesRepo, OtherHidesRepo and ProfileRepo.
     */
    @Provides
    @Singleton
    fun provideHidesFindsPrefs(context: Context) =
        HidesFindsPrefsStore(context)

    /**
     * Takes CurrentUser where HidesRepo takes UserProfile. Both resolve to the same account
     * object.
     */
    @Provides
    @Singleton
    fun provideFindsRepo(
        user: CurrentUser,
        hidesFindsPrefs: HidesFindsPrefsStore,
        findsApi: FindsApi
    ) = FindsRepo(user, hidesFindsPrefs, findsApi)

    /**
     * HidesRepo and OtherHidesRepo get identical inputs but are distinct singletons.
     */
    @Provides
    @Singleton
    fun provideHidesRepo(
        user: UserProfile,
        hidesFindsPrefs: HidesFindsPrefsStore,
        hidesApi: HidesApi
    ) = HidesRepo(user, hidesFindsPrefs, hidesApi)

    @Provides
    @Singleton
    fun provideOtherHidesRepo(
        user: UserProfile,
        hidesFindsPrefs: HidesFindsPrefsStore,
        hidesApi: HidesApi
    ) = OtherHidesRepo(user, hidesFindsPrefs, hidesApi)

    /**
     * Shares UserPrefs with ProximityMonitor and ProfileRepo.
     */
    @Provides
    @Singleton
    fun provideTrackableRepo(
        user: CurrentUser,
        trackableApi: TrackableApi,
        userSharedPrefs: UserPrefs
    ) = TrackableRepo(user, trackableApi, userSharedPrefs)

    /**
     * One CredentialManager for the context.
     */
    @Provides
    @Singleton
    fun provideCredentialManager(
        context: Context
    ): CredentialManager = CredentialManager.create(context)

    /**
     * Binds app.push.PushRegistrationManager, the type LoginHelper takes. The class built from
     * UserProfile alone above has the same simple name but lives in another package, so the two
     * bindings do not clash.
     */
    @Provides
    @Singleton
    fun providePushRegistrationRepo(
        user: CurrentUser,
        pushRegistrationPrefs: PushRegistrationPrefs
    ): PushRegistrationManager = PushRegistrationManager(user, pushRegistrationPrefs)

    /**
     * Shares AnalyticsRepo with the other singletons.
     */
    @Provides
    @Singleton
    fun provideBillingRepository(
        paymentsApi: PaymentsApi,
        analyticsRepo: AnalyticsRepo
    ) = BillingRepository(
        paymentsApi, analyticsRepo
    )

    /**
     * Binds OnboardingFlagsStore.
     */
    @Provides
    @Singleton
    fun provideLocalDataStore(context: Context): OnboardingFlagsStore =
        OnboardingFlagsStore(context)

    /**
     * The !! throws NullPointerException at provision time if the context returns no
     * PackageManager.
     */
    @Provides
    @Singleton
    fun providePackageManager(context: Context): PackageManager = context.packageManager!!
}
