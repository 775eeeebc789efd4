/*
 * Finishes a sign-in once the server has returned a login response. completeSignIn stores the
 * login, registers the user with analytics, identity and sync services, then in a background
 * coroutine saves the profile through saveProfileResponse and only afterwards opens the next
 * screen on the main thread. completeSignInWithProvider forwards to it with the provider's name.
 * loginWithOAuthToken calls the provider login endpoint and either passes the response to its
 * callback or lets handleLoginFailure open a username or account-linking screen. The last two
 * functions show toasts.
 */
package com.pridetix.geocaching.intro.util

import android.content.Intent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.chooseusername.ChooseUsernameActivity
import com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity
import com.pridetix.geocaching.intro.analytics.crashlytics.logMessage
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProviderLoginRequestBody
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.api.profile.toUserProfile
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.profile.ProfileRepo
import com.pridetix.geocaching.intro.profile.toCarouselItemEntity
import com.pridetix.geocaching.intro.push.PushRegistrationManager
import com.pridetix.geocaching.intro.validation.ValidationReminderActivity
import com.pridetix.geocaching.intro.worker.ServerUnlockedCachesWorker
import com.pridetix.geocaching.intro.worker.drafts.DraftSyncWorker
import com.iterable.iterableapi.r_2
import eventstream.EventStream
import identity.IdentityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import signinanalytics.SignInTracker
import signinanalytics.reportSignInAnalytics
import signinanalytics.toOauth
import stores.SettingsStore
import stores.UserSegmentStore
import stores.setLaunchDarklyUserSegmentCacherType
import stores.setLaunchDarklyUserSegmentEmail
import stores.setLaunchDarklyUserSegmentGcId
import stores.setLaunchDarklyUserSegmentUserType
import toast.ToastMessage

/**
 * Call from a UI caller with a successful response. Two independent coroutines start on the
 * application scope, so the Firebase report and the screen change have no fixed order between
 * them.
 */
fun completeSignIn(
    response: UserLoginResponse,
    activity: Activity,
    user: User,
    pushRegistrationManager: PushRegistrationManager,
    oAuthProviderName: String = "Email",
    screenSource: String,
    skipValidation: Boolean = false,
    showUpsell: Boolean = false,
    analyticsRepo: AnalyticsRepo
) {
    // Runs on the calling thread before either coroutine is launched, so the login info is stored
    // before any of the background work starts.
    user.logUserIn(User.createLoginInfo(response))

    GeoApplication.instance().launch {
        async(Dispatchers.Default) {
            // Set the user in Iterable and wait until it reports success
            var waiting = true
            r_2.A()
                .b0(user.email, {
                    waiting = false
                }, AnalyticsRepo.getInstance())
            // Polls every 100 ms with no limit, so the Firebase report below waits for as long as
            // the callback takes to fire.
            while (waiting)
                delay(100)
        }.await()
        // report successful sign in to Firebase Analytics
        FirebaseInstallations.getInstance().id
            .addOnSuccessListener {
                // Runs only once the installation ID (it) is available. The registration event is
                // sent only when showUpsell is true.
                FirebaseAnalytics.getInstance(activity)
                    .reportSignInAnalytics(
                        GeoApplication.instance(),
                        it,
                        user,
                        showUpsell
                    )
                if (showUpsell) {
                    analyticsRepo.completeRegistration(
                        activity,
                        oAuthProviderName
                    )
                }
            }
    }

    // These run synchronously, so the GUID is set and the draft sync is enqueued for this user
    // before this function returns.
    IdentityManager.getInstance().setUserGuid(user.GUID)
    DraftSyncWorker.enqueue(user.GUID)
    ServerUnlockedCachesWorker.enqueue()

    EventStream.initializeEventStreamService()

    GeoApplication.instance().launch(Dispatchers.Default) {
        // Suspends until the carousel rows are inserted, so the next screen opens only after the
        // profile data is saved.
        saveProfileResponse(user, response, activity)
        LaunchDarkly.setTrackingAllowed(true)

        pushRegistrationManager.listenForRegistrationToken(activity.applicationContext)
        SignInTracker.login(activity, toOauth(oAuthProviderName))

        // The first matching branch wins. With provider "Google" and showUpsell the result is the
        // upsell marked as first login, whatever the premium status. An "Email" premium user with
        // showUpsell gets the upsell without that flag. A free user without skipValidation gets a
        // validation screen, whose kind depends on showUpsell. Everyone else goes to MainActivity,
        // including a free user with skipValidation.
        val intent: Intent =

            if (oAuthProviderName != "Email" && showUpsell)
                PremiumUpsellActivity.createIntent(
                    activity,
                    isFrictionFree = true,
                    screenSource = screenSource,
                    closeOnPurchase = true,
                    isFirstLogin = true
                ).apply {
                    // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to
                    // the sign-in screens.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
            else if (user.isPremiumMember() && showUpsell) {
                PremiumUpsellActivity.createIntent(
                    activity,
                    isFrictionFree = true,
                    screenSource = screenSource,
                    closeOnPurchase = true
                ).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK }
            } else if (!user.isPremiumMember() && !skipValidation) {
                if (showUpsell) {
                    ValidationReminderActivity.showForFreeUser(activity)
                        .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK }
                } else {
                    ValidationReminderActivity.startValidationFlow(activity)
                        .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK }
                }
            } else {
                Intent(
                    activity,
                    MainActivity::class.java
                ).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK }
            }

        logMessage(
            "completeSignIn",
            "User is logging in with this Intent: $intent"
        )

        // Starting an activity and finishing the current one must happen on the main thread,
        // because this coroutine runs on Default.
        withContext(Dispatchers.Main) {
            activity.startActivity(intent)
            activity.finish()
        }
    }
}

/**
 * Passes the provider's name as oAuthProviderName. The upsell branch in completeSignIn compares it
 * against "Email", so a provider whose name is "Email" would be routed like an email login.
 */
fun completeSignInWithProvider(
    response: UserLoginResponse,
    activity: Activity,
    user: User,
    pushRegistrationManager: PushRegistrationManager,
    oAuthProvider: OAuthProvider,
    screenSource: String,
    skipValidation: Boolean,
    showUpsell: Boolean,
    analyticsRepo: AnalyticsRepo
) = completeSignIn(
    response,
    activity,
    user,
    pushRegistrationManager,
    oAuthProvider.name,
    screenSource,
    skipValidation,
    showUpsell,
    analyticsRepo
)

/**
 * Only UserNotFound and AccountAlreadyExists lead anywhere. The first opens username selection and
 * the second opens account linking, both carrying identityToken and the provider. Every other
 * failure is ignored here and shows no feedback.
 */
private fun handleLoginFailure(
    activity: Activity,
    oAuthProvider: OAuthProvider,
    errorType: NetworkFailure,
    identityToken: String
) {
    when (errorType) {
        is NetworkFailure.UserNotFound ->
            ChooseUsernameActivity.start(
                context = activity,
                identity = identityToken,
                userName = "",
                oAuthProvider = oAuthProvider
            )

        is NetworkFailure.AccountAlreadyExists ->
            LinkAccountActivity.start(
                context = activity,
                email = "",
                identity = identityToken,
                oAuthProvider = oAuthProvider,
                true
            )

        // Each remaining case is listed explicitly as a no-op instead of using else, so a new
        // NetworkFailure subtype must be handled here before the when is exhaustive again.
        NetworkFailure.Email.Missing -> Unit
        NetworkFailure.Email.Invalid -> Unit
        NetworkFailure.Email.Taken -> Unit
        NetworkFailure.Email.Unverified -> Unit
        NetworkFailure.Login.TooManyAttempts -> Unit
        is NetworkFailure.HttpError -> Unit
        NetworkFailure.InvalidCsrfToken -> Unit
        NetworkFailure.Unauthorized, NetworkFailure.NotFound -> Unit
        NetworkFailure.Login.WrongCredentials -> Unit
        NetworkFailure.BadRequest -> Unit
        NetworkFailure.Timeout, NetworkFailure.Forbidden, NetworkFailure.Login.Disabled, NetworkFailure.Login.Locked,
        NetworkFailure.Login.Banned, NetworkFailure.Login.Expired, NetworkFailure.Unexpected,
        NetworkFailure.Cancelled, NetworkFailure.NoResponseFailure, NetworkFailure.NoConnection ->
            Unit
    }
}

/**
 * Returns the launched Job. onSuccess is invoked on a Default-dispatcher thread, so a callback
 * that touches UI has to switch to the main thread itself.
 */
fun GeoApplication.loginWithOAuthToken(
    accessToken: String,
    activity: Activity,
    api: OAuthApi,
    oAuthProvider: OAuthProvider,
    onSuccess: (UserLoginResponse) -> Unit
) =
    launch(Dispatchers.Default) {
        when (val userLogin = api.providerLogin(
            OAuthProviderLoginRequestBody(oAuthProvider.idToken, accessToken)
        )) {
            is ErrorInfo.Success -> onSuccess(userLogin.get())
            is ErrorInfo.Failure -> {
                // The cast requires the failure value to be a NetworkFailure. Any other type
                // throws ClassCastException inside this coroutine.
                val error = userLogin.get() as NetworkFailure
                // The access token sent to the server is also what the follow-up screens receive
                // as the identity.
                handleLoginFailure(activity, oAuthProvider, error, accessToken)
            }
        }
    }

/**
 * Copies the login response into the user, the profile repository, the settings and segment
 * stores, and the database.
 */
private suspend fun saveProfileResponse(
    user: User,
    response: UserLoginResponse,
    activity: Activity
) {
    // Keeps only campaigns that have an ID. Campaigns with IDs "a", null and "b" give ["a", "b"].
    val campaignIds = arrayListOf<String>()
    response.carouselCampaigns.forEach {
        if (it.campaignId != null) {
            campaignIds.add(it.campaignId!!)
        }
    }

    ProfileRepo.getInstance(campaignIds)
    user.setUserProfile(toUserProfile(response))

    // A response without milestones stores 0.
    user.milestoneCount = response.milestones?.count ?: 0
    SettingsStore(activity).setEmailValidationState(response.emailStatus.validationState)

    //update launch darkly user segments details
    UserSegmentStore(activity).run {
        setLaunchDarklyUserSegmentUserType(response.userType.value)
        setLaunchDarklyUserSegmentCacherType(response.userSegment.cacherType)
        setLaunchDarklyUserSegmentGcId(response.userSegment.referenceCode)
        setLaunchDarklyUserSegmentEmail(response.userSegment.emailAddress)
    }

    val database = GeoDatabase.instance()
    // Every campaign is converted, including those skipped above for a null ID. Rows are inserted
    // one call at a time, so a failure partway through leaves the earlier rows saved.
    withContext(Dispatchers.Default) {
        val carouselItemEntityList = response.carouselCampaigns.map {
            it.toCarouselItemEntity()
        }

        carouselItemEntityList.forEach { carouselItemEntity ->
            database.baseDao.insertData(carouselItemEntity)
        }
    }
}

/**
 * Looks up the text by resource ID. The activity-extension form below takes literal text instead.
 */
fun showResourceToast(resourceId: Int, activity: Activity) {
    activity.showToast(ToastMessage.fromResource(resourceId))
}

fun Activity.showMessageToast(message: String) {
    this.showToast(ToastMessage.fromText(message))
}
