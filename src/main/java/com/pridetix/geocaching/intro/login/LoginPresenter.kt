/*
 * Drives the login screen. A login request first shows a loading state, then calls logUserIn in a
 * coroutine on MainScope and maps the ApiResult to a LoginState that is passed to the view. On
 * success, the view also finishes sign-in with the stored profile and push manager. The view is
 * read as nullable at each step, so updates are skipped when no view is attached.
 */
package com.pridetix.geocaching.intro.login

import android.util.Log
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.profile.ProfileSerializers
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.api.profile.logUserIn
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.push.PushRegistrationManager
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class LoginPresenter(private val pushRegistrationManager: PushRegistrationManager,
                     private val user: UserProfile
): LoginPresenter2 (), ProfileSerializers, CoroutineScope {
    /**
     * Picks a state only while a view is present. Forbidden and NotFound both map to
     * InvalidCredentials, NoConnection has its own state, and any other failure becomes
     * GenericError.
     */
    private fun handleLoginResult(result: ApiResult<UserLoginResponse, NetworkFailure>) {
        view?.run {
            val state = when(result) {
                is ApiResult.Success -> {
                    view?.finishSignIn(result.value,
                            user,
                            pushRegistrationManager,
                            "Geocaching")

                    Log.i("GcLoginPresenter", "GC login succeed")
                    LoginState.Success
                }
                is ApiResult.Failure -> {
                    when (result.error) {
                        is NetworkFailure.NoConnection -> LoginState.LoginError.NoConnection
                        is NetworkFailure.Forbidden -> LoginState.LoginError.InvalidCredentials
                        is NetworkFailure.NotFound -> LoginState.LoginError.InvalidCredentials
                        else -> LoginState.LoginError.GenericError
                    }
                }
            }
            showState(state)
        }
    }

    /**
     * Main-dispatcher scope behind coroutineContext, so the coroutine launched in login resumes on
     * the main thread, where the view can be updated.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun cancelLogin() {
        view?.showState(LoginState.PrivacyPolicy)
    }

    override fun onSignUpClicked() {
        view?.showState(LoginState.TermsOfUse)
    }

    override fun login(loginRequest: UserLoginRequestBody) {
        // Loading is shown before the request starts and stays until handleLoginResult calls
        // showState with the outcome.
        view?.showState(LoginState.Loading)

        launch {
            Log.i("GcLoginPresenter", "GC login requested...")
            handleLoginResult(logUserIn(loginRequest))
        }
    }

    companion object

}
