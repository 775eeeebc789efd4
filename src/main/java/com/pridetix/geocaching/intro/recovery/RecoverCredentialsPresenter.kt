/*
 * Sends a password, username or email-validation recovery request and reports its progress and
 * outcome to the attached view as ResendState values. requestRecovery first shows Resending, then
 * launches the matching network call on the main-thread scope and passes the result to
 * handleResult, which maps it to a final state. If no view is attached, every state update is
 * silently dropped.
 */
package com.pridetix.geocaching.intro.recovery

import android.util.Log
import com.pridetix.geocaching.intro.network.api.profile.ProfileSerializers
import com.pridetix.geocaching.intro.network.api.profile.recoverPassword
import com.pridetix.geocaching.intro.network.api.profile.recoverUsername
import com.pridetix.geocaching.intro.network.api.profile.resendEmailValidation
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import v4.EmptyResponse

class RecoverCredentialsPresenter<T : RecoveryType> : RecoverAccountPresenter<T>(),
    ProfileSerializers, CoroutineScope {
    /**
     * MainScope uses the main dispatcher, so the view updates made after each suspend call run on
     * the main thread.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun start() {
        view?.inject(ResendState.OpenInbox)
    }

    override fun cancel() {
        view?.inject(ResendState.OpenHelp)
    }

    override fun requestRecovery(userInput: String, requestType: T) {
        // Resending is shown before the request starts, and handleResult's state replaces it once
        // the call returns.
        view?.inject(ResendState.Resending)
        launch {
            when (requestType) {
                RecoveryType.Password -> {
                    handleResult(recoverPassword(userInput))
                }
                RecoveryType.Username -> {
                    handleResult(fetchRecovery(userInput))
                }
                RecoveryType.Email -> {
                    handleResult(resendEmailValidation(userInput))
                }
            }
        }
    }

    suspend fun fetchRecovery(userInput: String): ApiResult<EmptyResponse, NetworkFailure> {
        return recoverUsername(userInput)
    }

    /**
     * Success maps to EmailSent; a Failure maps NoConnection, NotFound and Conflict to their own
     * states and any other error to UnknownError. A result that is neither Success nor Failure
     * injects nothing and leaves Resending on screen.
     */
    private fun handleResult(result: ApiResult<EmptyResponse, NetworkFailure>) {
        Log.i("RecoverCredsPresenter", "Requesting...")
        if (result is ApiResult.Success) {
            Log.i("RecoverCredsPresenter", "${result.value}'")
            view?.inject(ResendState.EmailSent)
        } else if (result is ApiResult.Failure) {
            view?.inject(
                when (result.error) {
                    is NetworkFailure.NoConnection -> ResendState.ConnectionError
                    is NetworkFailure.NotFound -> ResendState.NoAccount
                    is NetworkFailure.Conflict -> ResendState.AlreadyValidated
                    else -> ResendState.UnknownError
                }
            )
        }
    }

    companion object
}
