/*
 * Request bodies for account calls, built as classes whose private fields Gson turns into JSON
 * keys, with SerializedName overriding one name. All but SendValidationEmailRequest extend
 * AccountRequest and inherit a consumerKey that no subclass sets, so callers assign it after
 * building.
 */
package com.welviro.api.legacy.account

import com.google.gson.annotations.SerializedName
import java.util.Locale

internal sealed class AccountRequest(var consumerKey: String? = null) {

    internal data class LoginRequest(
        private val userName: String,
        private val password: String,
    ) : AccountRequest()

    internal data class RecoverUsernameRequest(
        private val email: String,
    ) : AccountRequest()

    /**
     * The annotation sends the IP under the exact key IPAddress rather than the field name.
     */
    internal data class RecoverPasswordRequest(
        @SerializedName("IPAddress") private val ipAddress: String,
        private val userName: String,
    ) : AccountRequest()

    internal data class CreateAccountRequest(
        private val userName: String,
        private val email: String,
        private val subscribeToWeeklyNewsletter: Boolean,
        private val registrationIPAddress: String,
        private val password: String? = null,
        private val socialMediaAccessToken: String? = null,
    ) : AccountRequest() {

        /**
         * These body properties are serialized but sit outside the constructor, so data-class
         * equals and toString ignore them.
         */
        private val agreeToTermsAndConditions = true
        /**
         * Taken at construction time from the default locale, e.g. en_US becomes en-US.
         */
        private val locale = Locale.getDefault().toString().replace('_', '-')
        private val isMobileSignup = true
        private val providerType = PROVIDER_TYPE_FACEBOOK
    }

    internal data class SocialMediaLoginRequest(
        private val socialMediaAccessToken: String,
    ) : AccountRequest() {
        private val providerType = PROVIDER_TYPE_FACEBOOK
    }

    internal data class SocialMediaLinkAccountsRequest(
        private val pridetixAccessToken: String,
        private val socialMediaAccessToken: String,
    ) : AccountRequest() {
        private val providerType = PROVIDER_TYPE_FACEBOOK
    }

    /**
     * This class has no consumerKey.
     */
    internal data class SendValidationEmailRequest(
        private val accessToken: String,
        private val emailAddress: String,
    )

    internal companion object {

        private const val PROVIDER_TYPE_FACEBOOK = 4
    }
}
