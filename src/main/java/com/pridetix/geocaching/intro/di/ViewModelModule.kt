/*
 * Registers the view model constructors that Dagger gathers into one map keyed by view model
 * class, and binds ViewModelProvider.Factory to ViewModelFactory. Each @IntoMap method adds one
 * entry, keyed by the class in its @ViewModelKey. Most entries call a constructor with the
 * parameters Dagger injects; a few take an instance Dagger has already built and only upcast it to
 * ViewModel. No method carries a scope annotation, so Dagger runs a method each time its value is
 * requested. Two methods with the same key make the Dagger build fail, and every parameter type
 * needs a binding somewhere in the graph.
 */
package com.pridetix.geocaching.intro.di

import android.content.Context
import android.content.pm.PackageManager
import androidx.credentials.CredentialManager
import androidx.lifecycle.ViewModel
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
import com.pridetix.geocaching.intro.geocachedetails.WaypointsViewModel
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.EditWaypointViewModel
import com.pridetix.geocaching.intro.location.ProximityMonitor
import com.pridetix.geocaching.intro.login.LoginViewModel
import com.pridetix.geocaching.intro.messagecenter.MessageUserViewModel
import com.pridetix.geocaching.intro.model.WaypointRepo
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.promo.CampaignWebViewViewModel
import com.pridetix.geocaching.intro.recovery.RecoverEmailViewModel
import com.pridetix.geocaching.intro.recovery.RecoverUsernameViewModel
import com.pridetix.geocaching.intro.statistics.MilestonesRepo
import com.pridetix.geocaching.intro.statistics.MilestonesViewModel
import com.squareup.otto.Bus
import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository
import com.pridetix.geocaching.intro.profile.friends.FriendsViewModel
import com.pridetix.geocaching.intro.profile.hidesandfinds.FindsRepo
import com.pridetix.geocaching.intro.profile.hidesandfinds.FindsViewModel
import com.pridetix.geocaching.intro.statistics.StatsRepo
import com.pridetix.geocaching.intro.statistics.StatsViewModel
import app.database.OnboardingFlagsStore
import app.logging.result.LogViewModel
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogRepo
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogsViewModel
import com.pridetix.geocaching.intro.geocacheactivity.RecentActivityViewModel
import com.pridetix.geocaching.intro.messagecenter.ConversationViewModel
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.createaccount.CreateAccountViewModel
import com.pridetix.geocaching.intro.createaccount.UserRepository
import com.pridetix.geocaching.intro.profile.ProfileRepo
import com.pridetix.geocaching.intro.repository.IGCRepository
import com.pridetix.geocaching.intro.util.NetworkMonitor
import conversation.ConversationUpdateBus
import com.pridetix.geocaching.intro.validation.UserValidationViewModel
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.response.ApiEnvironment
import app.state.ItemsStateHolder
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.navigationmap.NavigationViewModel
import androidx.lifecycle.ViewModelProvider
import app.push.PushRegistrationManager
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper
import com.pridetix.geocaching.intro.main.MainActivityVM
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.pridetix.geocaching.intro.welcome.WelcomeViewModel
import com.pridetix.geocaching.intro.welcome.viewModel.WelcomeActivityViewModel
import com.pridetix.geocaching.intro.activities.chooseusername.ChooseUsernameViewModel
import com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountViewModel
import dagger.MapKey
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import kotlin.reflect.KClass

/**
 * Key of [ViewModelFactory]'s map: the view model class that an entry builds.
 */
@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)

/**
 * The ViewModelProvider.Factory that injected screens (BaseActivityInjected and friends) use, and
 * the view models it can build.
 */
@Module
object ViewModelModule {
    /**
     * Binds the framework interface to ViewModelFactory, so any injection of
     * ViewModelProvider.Factory receives that class; Dagger must be able to build ViewModelFactory
     * itself.
     */
    @Provides
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory = factory

    /**
     * MainActivityVM arrives already built by Dagger and is only widened to ViewModel for the map,
     * so its own dependencies are not listed here.
     */
    @Provides @IntoMap @ViewModelKey(MainActivityVM::class)
    fun mainActivityVM(viewModel: MainActivityVM): ViewModel = viewModel

    /**
     * WelcomeViewModel has no dependencies, so each request gets a plain new instance.
     */
    @Provides @IntoMap @ViewModelKey(WelcomeViewModel::class)
    fun welcomeViewModel(): ViewModel = WelcomeViewModel()

    /**
     * Shares OAuthApi, LoginHelper and UsercentricsHelper with the choose-username and
     * link-account entries; of those two, only link-account also takes PushRegistrationManager.
     */
    @Provides @IntoMap @ViewModelKey(WelcomeActivityViewModel::class)
    fun welcomeActivityViewModel(
        oAuthApi: OAuthApi,
        user: UserProfile,
        loginHelper: LoginHelper,
        usercentricsHelper: UsercentricsHelper,
        pushRegistrationManager: PushRegistrationManager
    ): ViewModel = WelcomeActivityViewModel(oAuthApi, user, loginHelper, usercentricsHelper, pushRegistrationManager)

    /**
     * Uses the same login collaborators as the welcome activity entry except push registration;
     * the arguments keep the order in which the parameters are declared.
     */
    @Provides @IntoMap @ViewModelKey(ChooseUsernameViewModel::class)
    fun chooseUsernameViewModel(
        oAuthApi: OAuthApi,
        loginHelper: LoginHelper,
        user: UserProfile,
        usercentricsHelper: UsercentricsHelper
    ): ViewModel = ChooseUsernameViewModel(oAuthApi, loginHelper, user, usercentricsHelper)

    /**
     * Takes the same five types as welcomeActivityViewModel but passes them in a different order,
     * user first; the compiler checks each position against LinkAccountViewModel's constructor.
     */
    @Provides @IntoMap @ViewModelKey(LinkAccountViewModel::class)
    fun linkAccountViewModel(
        user: UserProfile,
        pushRegistrationManager: PushRegistrationManager,
        oAuthApi: OAuthApi,
        loginHelper: LoginHelper,
        usercentricsHelper: UsercentricsHelper
    ): ViewModel = LinkAccountViewModel(user, pushRegistrationManager, oAuthApi, loginHelper, usercentricsHelper)

    /**
     * Combines three location sources (LocationMonitor, LocationFlow and the balanced proximity
     * monitor) with several preference stores, the geocache repo and analytics. Android's
     * PackageManager and Context must also be bound in the graph for this entry to build.
     */
    @Provides @IntoMap @ViewModelKey(NavigationViewModel::class)
    fun navigationViewModel(
        locationMonitor: LocationMonitor,
        userPrefs: UserPrefs,
        legacyGeocacheRepo: LegacyGeocacheRepo,
        user: UserProfile,
        apiEnvironment: ApiEnvironment,
        packageManager: PackageManager,
        context: Context,
        analyticsRepo: AnalyticsRepo,
        userMapPrefs: UserMapPrefs,
        locationFlow: LocationFlow,
        proximityFlowMonitor: BalancedProximityFlowMonitor,
        remoteConfigPrefs: RemoteConfigDebugPrefs,
        forYouPinsFlow: ItemsStateHolder,
        experimentalPrefs: ExperimentalFeaturePrefs
    ): ViewModel = NavigationViewModel(
        locationMonitor, userPrefs, legacyGeocacheRepo, user, apiEnvironment, packageManager, context, analyticsRepo,
        userPrefs, userMapPrefs, locationFlow, proximityFlowMonitor, remoteConfigPrefs, forYouPinsFlow, experimentalPrefs
    )

    /**
     * Takes androidx CredentialManager next to ProfileApi, so the graph must provide a
     * CredentialManager for this entry.
     */
    @Provides @IntoMap @ViewModelKey(LoginViewModel::class)
    fun loginViewModel(
        profileApi: ProfileApi,
        user: UserProfile,
        pushRegistrationManager: PushRegistrationManager,
        credentialManager: CredentialManager,
        loginHelper: LoginHelper,
        usercentricsHelper: UsercentricsHelper
    ): ViewModel = LoginViewModel(profileApi, user, pushRegistrationManager, credentialManager, loginHelper, usercentricsHelper)

    /**
     * Takes CurrentUser rather than UserProfile; Dagger treats the two as separate bindings
     * because they are distinct types.
     */
    @Provides @IntoMap @ViewModelKey(CreateAccountViewModel::class)
    fun createAccountViewModel(
        user: CurrentUser,
        userRepository: UserRepository,
        loginHelper: LoginHelper,
        usercentricsHelper: UsercentricsHelper
    ): ViewModel = CreateAccountViewModel(user, userRepository, loginHelper, usercentricsHelper)

    /**
     * This entry and the two below, for username recovery and resending email, each depend on
     * ProfileApi alone.
     */
    @Provides @IntoMap @ViewModelKey(RecoverEmailViewModel::class)
    fun recoverEmailViewModel(profileApi: ProfileApi): ViewModel = RecoverEmailViewModel(profileApi)

    @Provides @IntoMap @ViewModelKey(RecoverUsernameViewModel::class)
    fun recoverUsernameViewModel(profileApi: ProfileApi): ViewModel = RecoverUsernameViewModel(profileApi)

    /**
     * ResendEmailViewModel is written fully qualified because it is not imported. Here, as in
     * every entry, the key names the same class the method returns.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.recovery.ResendEmailViewModel::class)
    fun resendEmailViewModel(profileApi: ProfileApi): ViewModel = com.pridetix.geocaching.intro.recovery.ResendEmailViewModel(profileApi)

    /**
     * Like the MainActivityVM entry, it receives an instance Dagger builds on its own and returns
     * it unchanged.
     */
    @Provides @IntoMap @ViewModelKey(CampaignWebViewViewModel::class)
    fun campaignWebViewViewModel(viewModel: CampaignWebViewViewModel): ViewModel = viewModel

    /**
     * Gets the Otto event Bus in addition to GeocacheApi, the two repos and the location flow.
     */
    @Provides @IntoMap @ViewModelKey(EditWaypointViewModel::class)
    fun editWaypointViewModel(
        geocacheApi: GeocacheApi,
        legacyGeocacheRepo: LegacyGeocacheRepo,
        waypointRepo: WaypointRepo,
        locationFlow: LocationFlow,
        bus: Bus
    ): ViewModel = EditWaypointViewModel(geocacheApi, legacyGeocacheRepo, waypointRepo, locationFlow, bus)

    /**
     * Shares LegacyGeocacheRepo, WaypointRepo and LocationFlow with the edit entry above, but
     * takes UserProfile instead of the API and Bus.
     */
    @Provides @IntoMap @ViewModelKey(WaypointsViewModel::class)
    fun waypointsViewModel(
        legacyGeocacheRepo: LegacyGeocacheRepo,
        waypointRepo: WaypointRepo,
        user: UserProfile,
        locationFlow: LocationFlow
    ): ViewModel = WaypointsViewModel(legacyGeocacheRepo, waypointRepo, user, locationFlow)

    /**
     * Mixes imported short names with fully qualified ones such as DraftRepository and
     * GeocacheDatabaseHelper; both forms name the same types. The twelve parameters are passed in
     * the order they are declared.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsViewModel::class)
    fun geocacheDetailsViewModel(
        legacyGeocacheRepo: LegacyGeocacheRepo,
        user: CurrentUser,
        analyticsRepo: AnalyticsRepo,
        userMapPrefs: UserMapPrefs,
        locationMonitor: LocationMonitor,
        onboardingFlags: OnboardingFlagsStore,
        draftRepository: com.pridetix.geocaching.intro.drafts.repos.DraftRepository,
        dbHelper: app.database.GeocacheDatabaseHelper,
        draftWorkerRepository: com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository,
        forYouPinsFlow: ItemsStateHolder,
        experimentalSharedPrefs: ExperimentalFeaturePrefs,
        remoteConfigSharedPrefs: RemoteConfigDebugPrefs
    ): ViewModel = com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsViewModel(
        legacyGeocacheRepo, user, analyticsRepo, userMapPrefs, locationMonitor, onboardingFlags, draftRepository,
        dbHelper, draftWorkerRepository, forYouPinsFlow, experimentalSharedPrefs, remoteConfigSharedPrefs)

    /**
     * Uses ProximityMonitor and GeocacheRepo, not the LegacyGeocacheRepo or
     * BalancedProximityFlowMonitor that other entries take.
     */
    @Provides @IntoMap @ViewModelKey(MessageUserViewModel::class)
    fun messageUserViewModel(proximityMonitor: ProximityMonitor, geocacheRepo: GeocacheRepo): ViewModel =
        MessageUserViewModel(proximityMonitor, geocacheRepo)

    /**
     * Pairs the view model with a single repository; the stats and finds entries below follow the
     * same pattern.
     */
    @Provides @IntoMap @ViewModelKey(MilestonesViewModel::class)
    fun milestonesViewModel(repo: MilestonesRepo): ViewModel = MilestonesViewModel(repo)

    /**
     * GuideViewModel sits in app.guide and is written fully qualified; it needs only the user
     * profile and analytics.
     */
    @Provides @IntoMap @ViewModelKey(app.guide.GuideViewModel::class)
    fun guideViewModel(user: UserProfile, analyticsRepo: AnalyticsRepo): ViewModel = app.guide.GuideViewModel(user, analyticsRepo)

    /**
     * A pass-through entry: UserValidationViewModel's dependencies come from its own construction
     * by Dagger, not from this method.
     */
    @Provides @IntoMap @ViewModelKey(UserValidationViewModel::class)
    fun userValidationViewModel(viewModel: UserValidationViewModel): ViewModel = viewModel

    /**
     * ConversationUpdateBus is passed as the update source, next to IGCRepository, NetworkMonitor
     * and the legacy geocache repo.
     */
    @Provides @IntoMap @ViewModelKey(ConversationViewModel::class)
    fun conversationViewModel(
        igcRepository: IGCRepository,
        user: CurrentUser,
        igcUpdateFlow: ConversationUpdateBus,
        networkMonitor: NetworkMonitor,
        legacyGeocacheRepo: LegacyGeocacheRepo
    ): ViewModel = ConversationViewModel(igcRepository, user, igcUpdateFlow, networkMonitor, legacyGeocacheRepo)

    /**
     * LogViewModel takes no dependencies, so a fresh instance is built whenever the entry is
     * requested.
     */
    @Provides @IntoMap @ViewModelKey(LogViewModel::class)
    fun logViewModel(): ViewModel = LogViewModel()

    /**
     * LegacyGeocacheRepo arrives under the name geocacheRepo; only the type, not the parameter
     * name, decides which binding Dagger supplies.
     */
    @Provides @IntoMap @ViewModelKey(GeocacheLogsViewModel::class)
    fun geocacheLogsViewModel(
        onboardingFlags: OnboardingFlagsStore,
        user: UserProfile,
        repo: GeocacheLogRepo,
        geocacheRepo: LegacyGeocacheRepo,
        proximityFlowMonitor: BalancedProximityFlowMonitor,
        analyticsRepo: AnalyticsRepo,
        experimentalPrefs: ExperimentalFeaturePrefs
    ): ViewModel = GeocacheLogsViewModel(onboardingFlags, user, repo, geocacheRepo, proximityFlowMonitor, analyticsRepo, experimentalPrefs)

    /**
     * Needs only ProfileRepo and CurrentUser.
     */
    @Provides @IntoMap @ViewModelKey(RecentActivityViewModel::class)
    fun recentActivityViewModel(profileRepo: ProfileRepo, user: CurrentUser): ViewModel = RecentActivityViewModel(profileRepo, user)

    /**
     * Another pass-through entry: MoreViewModel arrives already built.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.more.MoreViewModel::class)
    fun moreViewModel(viewModel: com.pridetix.geocaching.intro.more.MoreViewModel): ViewModel = viewModel

    /**
     * Its ItemsStateHolder is named suggestedCachesFlow, while other entries name the same type
     * forYouPinsFlow. Without a qualifier, both names resolve to the same binding.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.drafts.DraftsViewModel::class)
    fun draftsViewModel(
        user: com.pridetix.geocaching.intro.model.CurrentUser,
        databaseHelper: app.database.GeocacheDatabaseHelper,
        onboardingFlags: app.database.OnboardingFlagsStore,
        draftRepository: com.pridetix.geocaching.intro.drafts.repos.DraftRepository,
        suggestedCachesFlow: app.state.ItemsStateHolder,
        userSharedPrefs: app.prefs.UserPrefs
    ): ViewModel = com.pridetix.geocaching.intro.drafts.DraftsViewModel(user, databaseHelper, onboardingFlags, draftRepository, suggestedCachesFlow, userSharedPrefs)

    /**
     * The signature list entry and the single-signature entry below both take only
     * SignatureRepository.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.signatures.SignaturesListViewModel::class)
    fun signaturesListViewModel(
        signaturesRepo: com.pridetix.geocaching.intro.signatures.SignatureRepository
    ): ViewModel = com.pridetix.geocaching.intro.signatures.SignaturesListViewModel(signaturesRepo)

    /**
     * Takes the same dependency as the list entry; whether the two view models see one repository
     * instance depends on that binding's scope.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.signatures.SignatureItemViewModel::class)
    fun signatureItemViewModel(
        signaturesRepo: com.pridetix.geocaching.intro.signatures.SignatureRepository
    ): ViewModel = com.pridetix.geocaching.intro.signatures.SignatureItemViewModel(signaturesRepo)

    /**
     * Pairs the remote config debug prefs with the current user.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.debug.DebugSettingsViewModel::class)
    fun debugSettingsViewModel(
        prefs: app.remoteconfig.RemoteConfigDebugPrefs,
        user: com.pridetix.geocaching.intro.model.CurrentUser
    ): ViewModel = com.pridetix.geocaching.intro.debug.DebugSettingsViewModel(prefs, user)

    /**
     * KeyboardDebugViewModel is built with no arguments on each request.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.debug.KeyboardDebugViewModel::class)
    fun keyboardDebugViewModel(): ViewModel = com.pridetix.geocaching.intro.debug.KeyboardDebugViewModel()

    /**
     * Takes TrackableRepo and UserProfile; LogGeocacheViewModel below also takes TrackableRepo.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryViewModel::class)
    fun trackableInventoryViewModel(
        trackableRepo: com.pridetix.geocaching.intro.trackables.inventory.TrackableRepo,
        user: com.pridetix.geocaching.intro.model.UserProfile
    ): ViewModel = com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryViewModel(trackableRepo, user)

    /**
     * Takes an OkHttpClient from the com.squareup.okhttp package directly, next to the database
     * helper, search repository, analytics and map prefs.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.trackables.map.BrateLinVM::class)
    fun brateLinVM(
        databaseHelper: app.database.GeocacheDatabaseHelper,
        okHttpClient: com.squareup.okhttp.OkHttpClient,
        user: com.pridetix.geocaching.intro.model.CurrentUser,
        searchRepository: com.pridetix.geocaching.intro.search.SearchRepository,
        analyticsRepo: com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo,
        userMapPrefs: app.prefs.UserMapPrefs
    ): ViewModel = com.pridetix.geocaching.intro.trackables.map.BrateLinVM(databaseHelper, okHttpClient, user, searchRepository, analyticsRepo, userMapPrefs)

    /**
     * Uses HidesRepo, the same repository HidesViewModel takes, together with user prefs and
     * analytics.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.coordinatecollector.viewmodels.SaveCoordinatesViewModel::class)
    fun saveCoordinatesViewModel(
        hidesRepository: com.pridetix.geocaching.intro.profile.hidesandfinds.HidesRepo,
        prefs: app.prefs.UserPrefs,
        analyticsRepository: com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
    ): ViewModel = com.pridetix.geocaching.intro.coordinatecollector.viewmodels.SaveCoordinatesViewModel(hidesRepository, prefs, analyticsRepository)

    /**
     * Among the settings entries here, this is the only one that needs PaymentsApi.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.fragments.settings.SettingsViewModel::class)
    fun settingsViewModel(
        user: com.pridetix.geocaching.intro.model.CurrentUser,
        paymentsApi: com.pridetix.geocaching.intro.network.api.payments.PaymentsApi,
        userSharedPrefs: app.prefs.UserPrefs,
        experimentalSharedPrefs: app.prefs.ExperimentalFeaturePrefs
    ): ViewModel = com.pridetix.geocaching.intro.fragments.settings.SettingsViewModel(user, paymentsApi, userSharedPrefs, experimentalSharedPrefs)

    /**
     * Needs only CurrentUser and UserPrefs.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.fragments.settings.NavPreferencesViewModel::class)
    fun navPreferencesViewModel(
        user: com.pridetix.geocaching.intro.model.CurrentUser,
        prefs: app.prefs.UserPrefs
    ): ViewModel = com.pridetix.geocaching.intro.fragments.settings.NavPreferencesViewModel(user, prefs)

    /**
     * Takes the same UsercentricsHelper that the login and account entries take.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.fragments.settings.LegalFragmentViewModel::class)
    fun legalFragmentViewModel(
        user: com.pridetix.geocaching.intro.model.CurrentUser,
        usercentricsHelper: com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
    ): ViewModel = com.pridetix.geocaching.intro.fragments.settings.LegalFragmentViewModel(user, usercentricsHelper)

    /**
     * Built from UserRepository, the type CreateAccountViewModel also takes.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.fragments.settings.LocationViewModel::class)
    fun locationViewModel(
        userRepository: com.pridetix.geocaching.intro.createaccount.UserRepository
    ): ViewModel = com.pridetix.geocaching.intro.fragments.settings.LocationViewModel(userRepository)

    /**
     * SettingsApi is its only dependency.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.fragments.settings.EmailPreferencesViewModel::class)
    fun emailPreferencesViewModel(
        settingsApi: com.pridetix.geocaching.intro.network.api.settings.SettingsApi
    ): ViewModel = com.pridetix.geocaching.intro.fragments.settings.EmailPreferencesViewModel(settingsApi)

    /**
     * PrefsContextHolder arrives here as debugSharedPrefs; the two digital treasure entries take
     * the same type as debugPrefs.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.experimentalfeatures.ExpFeaturesViewModel::class)
    fun expFeaturesViewModel(
        filterSharedPrefs: app.prefs.FilterPreferences,
        experimentalSharedPrefs: app.prefs.ExperimentalFeaturePrefs,
        debugSharedPrefs: app.prefs.PrefsContextHolder,
        efRepo: com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalRepo
    ): ViewModel = com.pridetix.geocaching.intro.experimentalfeatures.ExpFeaturesViewModel(filterSharedPrefs, experimentalSharedPrefs, debugSharedPrefs, efRepo)

    /**
     * Takes SouvenirsRepo and ExperimentalFeaturePrefs.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsViewModel::class)
    fun souvenirsViewModel(
        souvenirsRepo: com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo,
        experimentalSharedPrefs: app.prefs.ExperimentalFeaturePrefs
    ): ViewModel = com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsViewModel(souvenirsRepo, experimentalSharedPrefs)

    /**
     * Uses OtherHidesRepo, a separate type from the HidesRepo that HidesViewModel and
     * SaveCoordinatesViewModel take.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.profile.hidesandfinds.OtherHidesViewModel::class)
    fun otherHidesViewModel(
        repo: com.pridetix.geocaching.intro.profile.hidesandfinds.OtherHidesRepo
    ): ViewModel = com.pridetix.geocaching.intro.profile.hidesandfinds.OtherHidesViewModel(repo)

    /**
     * Takes no repository, only the API environment, map prefs and remote config prefs.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.mainmap.map.MainMapViewModel::class)
    fun mainMapViewModel(
        apiEnvironment: app.response.ApiEnvironment,
        userMapPrefs: app.prefs.UserMapPrefs,
        remoteConfigSharedPrefs: app.remoteconfig.RemoteConfigDebugPrefs
    ): ViewModel = com.pridetix.geocaching.intro.mainmap.map.MainMapViewModel(apiEnvironment, userMapPrefs, remoteConfigSharedPrefs)

    /**
     * Combines SearchRepository and LocationFlow with three preference stores: map, filter and
     * user prefs.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.search.OmniSearchViewModel::class)
    fun omniSearchViewModel(
        searchRepository: com.pridetix.geocaching.intro.search.SearchRepository,
        locationFlow: com.pridetix.geocaching.intro.location.LocationFlow,
        userMapPrefs: app.prefs.UserMapPrefs,
        filterPrefs: app.prefs.FilterPreferences,
        userSharedPrefs: app.prefs.UserPrefs
    ): ViewModel = com.pridetix.geocaching.intro.search.OmniSearchViewModel(searchRepository, locationFlow, userMapPrefs, filterPrefs, userSharedPrefs)

    /**
     * suggestedCachesFlow and forYouPinsFlow are both unqualified ItemsStateHolder parameters, so
     * Dagger fills them from one binding; they differ only by their position in the constructor
     * call.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.mainmap.map.SharedMapViewModel::class)
    fun sharedMapViewModel(
        user: com.pridetix.geocaching.intro.model.CurrentUser,
        userSharedPrefs: app.prefs.UserPrefs,
        geocacheRepo: com.pridetix.geocaching.intro.model.LegacyGeocacheRepo,
        onboardingFlags: app.database.OnboardingFlagsStore,
        locationFlow: com.pridetix.geocaching.intro.location.LocationFlow,
        searchRepository: com.pridetix.geocaching.intro.search.SearchRepository,
        userMapPrefs: app.prefs.UserMapPrefs,
        filterSharedPrefs: app.prefs.FilterPreferences,
        analyticsRepo: com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo,
        suggestedCachesFlow: app.state.ItemsStateHolder,
        remoteConfigPrefs: app.remoteconfig.RemoteConfigDebugPrefs,
        experimentalSharedPrefs: app.prefs.ExperimentalFeaturePrefs,
        forYouPinsFlow: app.state.ItemsStateHolder
    ): ViewModel = com.pridetix.geocaching.intro.mainmap.map.SharedMapViewModel(user, userSharedPrefs, geocacheRepo, onboardingFlags, locationFlow, searchRepository, userMapPrefs, filterSharedPrefs, analyticsRepo, suggestedCachesFlow, remoteConfigPrefs, experimentalSharedPrefs, forYouPinsFlow)

    /**
     * GeocacheFilterParser is created with a constructor call inside the method rather than
     * injected, so each FilterViewModel gets its own parser.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.geocachefilter.FilterViewModel::class)
    fun filterViewModel(
        user: UserProfile,
        filterSharedPrefs: app.prefs.FilterPreferences,
        experimentalSharedPrefs: ExperimentalFeaturePrefs,
        analyticsRepo: AnalyticsRepo
    ): ViewModel = com.pridetix.geocaching.intro.geocachefilter.FilterViewModel(
        user, com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterParser(), filterSharedPrefs, experimentalSharedPrefs, analyticsRepo
    )

    /**
     * FriendRequestRefreshFlow is injected next to the friends repository and the current user.
     */
    @Provides @IntoMap @ViewModelKey(FriendsViewModel::class)
    fun friendsViewModel(friendsRepo: FriendsRepository, user: CurrentUser, friendRequestUpdateFlow: FriendRequestRefreshFlow): ViewModel =
        FriendsViewModel(friendsRepo, user, friendRequestUpdateFlow)

    /**
     * Needs only StatsRepo.
     */
    @Provides @IntoMap @ViewModelKey(StatsViewModel::class)
    fun statsViewModel(repo: StatsRepo): ViewModel = StatsViewModel(repo)

    /**
     * Needs only FindsRepo.
     */
    @Provides @IntoMap @ViewModelKey(FindsViewModel::class)
    fun findsViewModel(findsRepo: FindsRepo): ViewModel = FindsViewModel(findsRepo)

    /**
     * The method name plays no part in the map key; the entry is found by
     * app.zalririx.MapViewModel::class. It takes ProximityMonitor and the database helper
     * alongside the preference stores.
     */
    @Provides @IntoMap @ViewModelKey(app.zalririx.MapViewModel::class)
    fun googleMapViewModel(
        user: UserProfile,
        databaseHelper: app.database.GeocacheDatabaseHelper,
        onboardingFlags: app.database.OnboardingFlagsStore,
        proximityMonitor: com.pridetix.geocaching.intro.location.ProximityMonitor,
        userSharedPrefs: app.prefs.UserPrefs,
        userMapPrefs: app.prefs.UserMapPrefs,
        remoteConfigPrefs: app.remoteconfig.RemoteConfigDebugPrefs
    ): ViewModel = app.zalririx.MapViewModel(user, databaseHelper, onboardingFlags, proximityMonitor, userSharedPrefs, userMapPrefs, remoteConfigPrefs)

    /**
     * Nine collaborators go in declaration order; GeocacheFetcher appears in no other entry of
     * this module.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.loggeocache.LogGeocacheViewModel::class)
    fun logGeocacheViewModel(
        onboardingFlags: app.database.OnboardingFlagsStore,
        databaseHelper: app.database.GeocacheDatabaseHelper,
        fetcher: com.pridetix.geocaching.intro.model.GeocacheFetcher,
        draftRepository: com.pridetix.geocaching.intro.drafts.repos.DraftRepository,
        signaturesRepo: com.pridetix.geocaching.intro.signatures.SignatureRepository,
        user: com.pridetix.geocaching.intro.model.CurrentUser,
        suggestedCachesFlow: app.state.ItemsStateHolder,
        experimentalSharedPrefs: ExperimentalFeaturePrefs,
        trackableRepo: com.pridetix.geocaching.intro.trackables.inventory.TrackableRepo
    ): ViewModel = com.pridetix.geocaching.intro.loggeocache.LogGeocacheViewModel(onboardingFlags, databaseHelper, fetcher, draftRepository, signaturesRepo, user, suggestedCachesFlow, experimentalSharedPrefs, trackableRepo)

    /**
     * Combines HidesRepo and HideCacheRepo with location and analytics. HomeLocationPrefs appears
     * only in this entry.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.profile.hidesandfinds.HidesViewModel::class)
    fun hidesViewModel(
        hidesRepo: com.pridetix.geocaching.intro.profile.hidesandfinds.HidesRepo,
        hideCacheRepo: com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheRepo,
        analyticsRepo: AnalyticsRepo,
        locationFlow: com.pridetix.geocaching.intro.location.LocationFlow,
        experimentalFeaturePrefs: ExperimentalFeaturePrefs,
        homeLocationPrefs: app.prefs.HomeLocationPrefs,
        userPrefs: app.prefs.UserPrefs
    ): ViewModel = com.pridetix.geocaching.intro.profile.hidesandfinds.HidesViewModel(
        hidesRepo, hideCacheRepo, analyticsRepo, locationFlow, experimentalFeaturePrefs, homeLocationPrefs, userPrefs)

    /**
     * Builds a ListHubRepository inline from the database helper, ListService, ListRepository and
     * NetworkMonitor, so that repository is not shared through Dagger. networkMonitor goes to both
     * the repository and the view model. downloadEvents is an RxJava 1 Observable of download
     * progress, which needs a binding for that exact generic type.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.listhub.ListHubViewModel::class)
    fun listHubViewModel(
        db: app.database.GeocacheDatabaseHelper,
        listService: com.welviro.api.list.ListService,
        listRepository: com.pridetix.geocaching.intro.network.api.lists.ListRepository,
        networkMonitor: com.pridetix.geocaching.intro.util.NetworkMonitor,
        profileRepo: ProfileRepo,
        downloadEvents: rx.Observable<com.pridetix.geocaching.intro.services.ListDownloadService.DownloadProgress>,
        onboardingFlags: app.database.OnboardingFlagsStore,
        userMapPrefs: app.prefs.UserMapPrefs
    ): ViewModel = com.pridetix.geocaching.intro.listhub.ListHubViewModel(
        com.pridetix.geocaching.intro.listhub.ListHubRepository(db, listService, listRepository, networkMonitor),
        profileRepo, networkMonitor, downloadEvents, onboardingFlags, userMapPrefs
    )

    /**
     * Needs an Android Context, as the navigation entry does; which Context is supplied depends on
     * the graph's Context binding.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheViewModel::class)
    fun hideCacheViewModel(
        repo: com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheRepo,
        legacyGeocacheRepo: LegacyGeocacheRepo,
        user: UserProfile,
        analyticsRepo: AnalyticsRepo,
        context: Context
    ): ViewModel = com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheViewModel(repo, legacyGeocacheRepo, user, analyticsRepo, context)

    /**
     * Shares BillingRepository with the discount entry below; of the two, only this one also takes
     * analytics and remote config prefs.
     */
    @Provides @IntoMap @ViewModelKey(app.billing.PremiumUpsellViewModel::class)
    fun premiumUpsellViewModel(user: CurrentUser, billingRepository: com.pridetix.geocaching.intro.billing.BillingRepository, analyticsRepo: AnalyticsRepo, remoteConfigPrefs: RemoteConfigDebugPrefs): ViewModel = app.billing.PremiumUpsellViewModel(user, billingRepository, analyticsRepo, remoteConfigPrefs)

    /**
     * Takes only CurrentUser and BillingRepository.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.premium.discounts.DiscountViewModel::class)
    fun discountViewModel(user: CurrentUser, billingRepository: com.pridetix.geocaching.intro.billing.BillingRepository): ViewModel = com.pridetix.geocaching.intro.premium.discounts.DiscountViewModel(user, billingRepository)

    /**
     * collector.CoordinateViewModel needs only the ApiEnvironment.
     */
    @Provides @IntoMap @ViewModelKey(collector.CoordinateViewModel::class)
    fun coordinateViewModel(apiEnvironment: app.response.ApiEnvironment): ViewModel = collector.CoordinateViewModel(apiEnvironment)

    /**
     * The active and preview entries take the same two dependencies and differ only in the class
     * they build and use as key.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.DigitalTreasureCampaignActiveVM::class)
    fun digitalTreasureCampaignActiveVM(
        repo: com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo,
        debugPrefs: app.prefs.PrefsContextHolder
    ): ViewModel = com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.DigitalTreasureCampaignActiveVM(repo, debugPrefs)

    /**
     * Takes the same inputs as the active entry above; the two keys must stay distinct classes, or
     * Dagger rejects the duplicate.
     */
    @Provides @IntoMap @ViewModelKey(com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview.DigitalTreasureCampaignPreviewVM::class)
    fun digitalTreasureCampaignPreviewVM(
        repo: com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo,
        debugPrefs: app.prefs.PrefsContextHolder
    ): ViewModel = com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview.DigitalTreasureCampaignPreviewVM(repo, debugPrefs)
}
