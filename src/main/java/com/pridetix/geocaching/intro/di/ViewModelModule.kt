package com.pridetix.geocaching.intro.di

import android.content.Context
import android.content.pm.PackageManager
import androidx.credentials.CredentialManager
import androidx.lifecycle.ViewModel
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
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
    @Provides
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory = factory

    @Provides @IntoMap @ViewModelKey(MainActivityVM::class)
    fun mainActivityVM(viewModel: MainActivityVM): ViewModel = viewModel

    @Provides @IntoMap @ViewModelKey(WelcomeViewModel::class)
    fun welcomeViewModel(): ViewModel = WelcomeViewModel()

    @Provides @IntoMap @ViewModelKey(WelcomeActivityViewModel::class)
    fun welcomeActivityViewModel(
        oAuthApi: OAuthApi,
        user: UserProfile,
        loginHelper: LoginHelper,
        usercentricsHelper: UsercentricsHelper,
        pushRegistrationManager: PushRegistrationManager
    ): ViewModel = WelcomeActivityViewModel(oAuthApi, user, loginHelper, usercentricsHelper, pushRegistrationManager)

    @Provides @IntoMap @ViewModelKey(ChooseUsernameViewModel::class)
    fun chooseUsernameViewModel(
        oAuthApi: OAuthApi,
        loginHelper: LoginHelper,
        user: UserProfile,
        usercentricsHelper: UsercentricsHelper
    ): ViewModel = ChooseUsernameViewModel(oAuthApi, loginHelper, user, usercentricsHelper)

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

    @Provides @IntoMap @ViewModelKey(LoginViewModel::class)
    fun loginViewModel(
        profileApi: ProfileApi,
        user: UserProfile,
        pushRegistrationManager: PushRegistrationManager,
        credentialManager: CredentialManager,
        loginHelper: LoginHelper,
        usercentricsHelper: UsercentricsHelper
    ): ViewModel = LoginViewModel(profileApi, user, pushRegistrationManager, credentialManager, loginHelper, usercentricsHelper)

    @Provides @IntoMap @ViewModelKey(CreateAccountViewModel::class)
    fun createAccountViewModel(
        user: CurrentUser,
        userRepository: UserRepository,
        loginHelper: LoginHelper,
        usercentricsHelper: UsercentricsHelper
    ): ViewModel = CreateAccountViewModel(user, userRepository, loginHelper, usercentricsHelper)

    @Provides @IntoMap @ViewModelKey(RecoverEmailViewModel::class)
    fun recoverEmailViewModel(profileApi: ProfileApi): ViewModel = RecoverEmailViewModel(profileApi)

    @Provides @IntoMap @ViewModelKey(RecoverUsernameViewModel::class)
    fun recoverUsernameViewModel(profileApi: ProfileApi): ViewModel = RecoverUsernameViewModel(profileApi)

    @Provides @IntoMap @ViewModelKey(CampaignWebViewViewModel::class)
    fun campaignWebViewViewModel(viewModel: CampaignWebViewViewModel): ViewModel = viewModel

    @Provides @IntoMap @ViewModelKey(EditWaypointViewModel::class)
    fun editWaypointViewModel(
        geocacheApi: GeocacheApi,
        legacyGeocacheRepo: LegacyGeocacheRepo,
        waypointRepo: WaypointRepo,
        locationFlow: LocationFlow,
        bus: Bus
    ): ViewModel = EditWaypointViewModel(geocacheApi, legacyGeocacheRepo, waypointRepo, locationFlow, bus)

    @Provides @IntoMap @ViewModelKey(MessageUserViewModel::class)
    fun messageUserViewModel(proximityMonitor: ProximityMonitor, geocacheRepo: GeocacheRepo): ViewModel =
        MessageUserViewModel(proximityMonitor, geocacheRepo)

    @Provides @IntoMap @ViewModelKey(MilestonesViewModel::class)
    fun milestonesViewModel(repo: MilestonesRepo): ViewModel = MilestonesViewModel(repo)

    @Provides @IntoMap @ViewModelKey(UserValidationViewModel::class)
    fun userValidationViewModel(viewModel: UserValidationViewModel): ViewModel = viewModel

    @Provides @IntoMap @ViewModelKey(ConversationViewModel::class)
    fun conversationViewModel(
        igcRepository: IGCRepository,
        user: CurrentUser,
        igcUpdateFlow: ConversationUpdateBus,
        networkMonitor: NetworkMonitor,
        legacyGeocacheRepo: LegacyGeocacheRepo
    ): ViewModel = ConversationViewModel(igcRepository, user, igcUpdateFlow, networkMonitor, legacyGeocacheRepo)

    @Provides @IntoMap @ViewModelKey(LogViewModel::class)
    fun logViewModel(): ViewModel = LogViewModel()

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

    @Provides @IntoMap @ViewModelKey(RecentActivityViewModel::class)
    fun recentActivityViewModel(profileRepo: ProfileRepo, user: CurrentUser): ViewModel = RecentActivityViewModel(profileRepo, user)

    @Provides @IntoMap @ViewModelKey(FriendsViewModel::class)
    fun friendsViewModel(friendsRepo: FriendsRepository, user: CurrentUser, friendRequestUpdateFlow: FriendRequestRefreshFlow): ViewModel =
        FriendsViewModel(friendsRepo, user, friendRequestUpdateFlow)

    @Provides @IntoMap @ViewModelKey(StatsViewModel::class)
    fun statsViewModel(repo: StatsRepo): ViewModel = StatsViewModel(repo)

    @Provides @IntoMap @ViewModelKey(FindsViewModel::class)
    fun findsViewModel(findsRepo: FindsRepo): ViewModel = FindsViewModel(findsRepo)
}
