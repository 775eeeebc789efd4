/*
 * Wraps the user API for the account flow. registerNewUser builds a sign-up body with
 * createUserBody and maps the API result into a CreateAccountResult. updateHomeLocation sends a
 * new home coordinate for the current profile and stores it in HomeLocationPrefs only when the
 * update succeeds.
 */
package com.pridetix.geocaching.intro.createaccount

import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.api.user.CreateUserBody
import com.pridetix.geocaching.intro.network.api.user.UpdateUserBody
import com.pridetix.geocaching.intro.network.api.user.UserApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import app.prefs.HomeLocationPrefs
import com.pridetix.geocaching.intro.network.utils.EmptyResponse

/**
 * The profile supplies the username for home-location updates, and the prefs hold the coordinate
 * last accepted by the server or set while the profile had no username.
 */
class UserRepository(
        private val api: UserApi,
        private val user: UserProfile,
        private val homeLocationPrefs: HomeLocationPrefs
) {
    /**
     * Builds the sign-up body. The home coordinate is always null at registration and only the
     * account fields are sent.
     */
    fun createUserBody(
            username: String,
            password: String,
            email: String,
            locale: String,
            subscribeToWeeklyNewsletter: Boolean
    ): CreateUserBody {
        return CreateUserBody(
                email = email,
                homeCoordinate = null,
                locale = locale,
                password = password,
                subscribeToWeeklyNewsletter = subscribeToWeeklyNewsletter,
                username = username
        )
    }

    suspend fun registerNewUser(
            username: String,
            password: String,
            email: String,
            locale: String,
            subscribeToWeeklyNewsletter: Boolean
    ): CreateAccountResult {
        val userBody = createUserBody(username, password,email, locale, subscribeToWeeklyNewsletter)
        // The when is exhaustive over the two ApiResult cases, so this method only ever returns
        // Success or Failure, never Idle, CollectConsent or ValidationFailure.
        return when (val result = api.createNewUser(userBody)) {
            is ApiResult.Success -> CreateAccountResult.Success(result.value)
            is ApiResult.Failure -> CreateAccountResult.Failure(result.error)
        }
    }

    suspend fun updateHomeLocation(lat: Double, lng: Double): ApiResult<EmptyResponse, NetworkFailure>{
        // With a null or empty username no request is sent and the update counts as a success, so
        // the coordinate is still saved locally.
        var response = if (user.username.isNullOrEmpty()) {
            ApiResult.Success(EmptyResponse)
        } else {
            api.updateUser(
                    UpdateUserBody(
                            username = user.username,
                            homeCoordinates = Coordinate(lat, lng)
                    )
            )
        }

        // Prefs change only on success, so a failed request, for example a network error, leaves
        // the stored home location unchanged and the failure goes back to the caller.
        if (response is ApiResult.Success) {
            homeLocationPrefs.setHomeLocation(lat, lng)
        }
        return response
    }

}
