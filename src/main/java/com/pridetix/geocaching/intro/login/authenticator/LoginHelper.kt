/*
 * Finishes a login after the server has answered. signIn stores the session, starts background
 * work and returns the Intent for the next screen. handleFailure turns a failed OAuth login into
 * an action for the caller to run on an Activity. signIn writes the token into both network
 * clients before the later sync, profile and push steps. createPostLoginIntent picks the
 * destination from the provider, the sign-up flag and the validation state.
 */
package com.pridetix.geocaching.intro.login.authenticator

import app.analytics.AnalyticsLogger
import app.analytics.loginProviderName
import android.content.Context
import android.content.Intent
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.chooseusername.ChooseUsernameActivity
import com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.api.profile.toOwnProfile
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.profile.ProfileRepo
import com.pridetix.geocaching.intro.validation.ValidationReminderActivity
import com.pridetix.geocaching.intro.worker.ServerUnlockedCachesWorker
import com.pridetix.geocaching.intro.worker.drafts.DraftSyncWorker
import com.iterable.iterableapi.IterableApi
import app.remoteconfig.RemoteConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.push.PushRegistrationManager

class LoginHelper(
    private val analyticsRepo: AnalyticsRepo,
    private val pushRegistrationManager: PushRegistrationManager,
    private val applicationContext: Context,
    private val profileRepo: ProfileRepo,
    private val usercentricsHelper: UsercentricsHelper
) {

    /**
     * Returns a deferred action instead of navigating itself. NotFound leads to choosing a
     * username and Conflict leads to linking an account. Both pass the access token, the provider
     * and an empty string. Every other listed failure yields a lambda that does nothing.
     */
    fun handleFailure(oAuthProvider: OAuthProvider, failure: NetworkFailure, accessToken: String): (Activity) -> Unit {
        return when (failure) {
            is NetworkFailure.NotFound -> {
                { ChooseUsernameActivity.start(it, accessToken, "", oAuthProvider) }
            }
            is NetworkFailure.Conflict -> {
                { LinkAccountActivity.start(it, "", accessToken, oAuthProvider, true) }
            }
            // The remaining cases are listed one by one rather than with else, so adding a new
            // NetworkFailure case makes this when expression non-exhaustive and stops it
            // compiling.
            NetworkFailure.BadRequest.GenericBadRequest,
            NetworkFailure.BadRequest.PasswordSameAsEmail,
            NetworkFailure.BadRequest.PasswordSameAsUsername,
            NetworkFailure.BadRequest.UsernameUnavailable,
            NetworkFailure.CriticalFailure,
            is NetworkFailure.CauseFailure,
            NetworkFailure.Forbidden.AccountBanned,
            NetworkFailure.Forbidden.AccountDisabled,
            NetworkFailure.Forbidden.GenericForbidden,
            NetworkFailure.Forbidden.GeocacheArchived,
            NetworkFailure.Forbidden.EmailBanned,
            NetworkFailure.Forbidden.PasswordIncorrect,
            NetworkFailure.NoConnection,
            NetworkFailure.RetryLimitExceeded,
            NetworkFailure.ServerError,
            NetworkFailure.Timeout,
            NetworkFailure.TooManyRequests,
            NetworkFailure.Unauthorized,
            NetworkFailure.UnprocessableEntity, NetworkFailure.UserInterrupted, NetworkFailure.BillingUnavailable, NetworkFailure.Unreachable -> {
                { }
            }
        }
    }

    /**
     * This must be called from a coroutine, and the whole body runs on Dispatchers.IO. It mutates
     * the passed UserProfile in place, so every holder of that object sees the new user. The
     * returned Intent is not started here.
     */
    suspend fun signIn(
        response: UserLoginResponse,
        provider: String,
        screenSource: String,
        isSignUp: Boolean,
        user: UserProfile
    ): Intent = withContext(Dispatchers.IO) {
        // store user data as Current User
        user.copyFrom(UserProfile.fromLoginResponse(response))
        // Both clients get the same token, so each sends the new user's credentials.
        geoClient.setAccessToken(user.token)
        com.welviro.ktor.geoClient.sessionToken = user.token

        usercentricsHelper.sendControllerIdToServer()

        // This identifies the user to Iterable by publicGuid, and any failures go to the shared
        // AnalyticsRepo.failureHandler.
        IterableApi.getInstance().setUserId(user.publicGuid, null, AnalyticsRepo.failureHandler)
        usercentricsHelper.updateTrackingSettings(applicationContext, user, isSignUp)
        // Sign-up is logged only for new accounts, while logLogin at the end runs on every call.
        if (isSignUp) {
            analyticsRepo.logSignUp(applicationContext, provider)
        }
        // Draft sync is queued with the fresh token on every login. The unlocked-caches job is
        // queued only for non-premium users.
        DraftSyncWorker.enqueue(user.token)
        if (!user.isPremiumMember) {
            ServerUnlockedCachesWorker.enqueue()
        }
        RemoteConfigManager.refresh()
        profileRepo.saveProfile(response.toOwnProfile())
        LaunchDarkly.syncFlags(true)
        pushRegistrationManager.register(applicationContext.applicationContext)
        AnalyticsLogger.logLogin(applicationContext, loginProviderName(provider))

        // This compare is exact and case-sensitive. For example, "Google" and even "email" give
        // true, and only "Email" gives false.
        val isNonEmailLogin = provider != "Email"

        createPostLoginIntent(
            isNonEmailLogin,
            isSignUp,
            screenSource,
            user
        ).also {
            CrashLogger.debug("completeSignIn", "User is logging in with this Intent: $it")
        }
    }

    /**
     * The branches are tried in order, and the first match wins. For example, a non-email sign-up
     * goes to the premium upsell even when the user is unvalidated. An unvalidated email sign-up
     * gets the new-user validation reminder, and an unvalidated email login gets the plain
     * reminder.
     */
    fun createPostLoginIntent(
        isNonEmailLogin: Boolean,
        isSignUp: Boolean,
        screenSource: String,
        user: UserProfile
    ): Intent = when {
        isNonEmailLogin && isSignUp -> {
            // This branch differs from the validated sign-up branch only by one extra true
            // argument. In every branch, CLEAR_TASK takes effect only together with NEW_TASK, and
            // the pair makes the target the root of a fresh task.
            PremiumUpsellActivity.createIntent(applicationContext, true, screenSource, true, true)
                .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }
        }
        user.isValidated && isSignUp -> {
            PremiumUpsellActivity.createIntent(applicationContext, true, screenSource, true)
                .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }
        }
        // Validated returning users go straight to MainActivity.
        user.isValidated -> {
            Intent(applicationContext, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
        isSignUp -> {
            ValidationReminderActivity.createNewUserIntent(applicationContext).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
        else -> {
            ValidationReminderActivity.createIntent(applicationContext).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
    }

}
