/*
 * Lets a user who signed in through a social OAuth provider choose a username and create an
 * account. The companion start packs the provider token, email and provider code into intent
 * extras. onCreate reads them back, runs injection and shows the disclaimers, and onStart wires up
 * the text watcher and the submit button. On submit the username is first checked locally, then a
 * coroutine calls createAccount. Success completes sign-in; failure re-enables the form and shows
 * an error mapped from the failure type.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics2.EventLogger
import app.databinding.ChooseUsernameBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthCreateAccountBody
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.api.oauth.OAuthSerializersModules
import com.pridetix.geocaching.intro.network.api.oauth.createAccount
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.push.PushRegistrationManager
import com.pridetix.geocaching.intro.util.AuthenticationHelpers
import com.pridetix.geocaching.intro.util.EmptyMarker
import com.pridetix.geocaching.intro.util.TextUtils
import com.pridetix.geocaching.intro.util.UsernameValidationResult
import com.pridetix.geocaching.intro.util.ValidationResult
import com.pridetix.geocaching.intro.util.validateUsername
import java.util.Locale
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

class ChooseUsernameActivity : Activity(), EmptyMarker, OAuthSerializersModules {
    companion object {

        /**
         * These extra keys must match the ones read in onCreate and in the email lazy; the
         * provider travels as its integer code and is matched back by code.
         */
        fun start(context: Context, token: String, email: String, oAuthProvider: OAuthProvider) {
            context.startActivity(
                Intent(context, ChooseUsernameActivity::class.java).apply {
                    putExtra("com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_TOKEN", token)
                    putExtra("com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_EMAIL", email)
                    putExtra(
                        "com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.OAUTH_PROVIDER",
                        oAuthProvider.code
                    )
                }
            )
        }
    }

    @Inject
    lateinit var user: UserProfile

    @Inject
    lateinit var pushRegistrationManager: PushRegistrationManager

    private lateinit var oAuthProvider: OAuthProvider
    private lateinit var socialToken: String
    /**
     * getStringExtra yields null when the extra is absent, so email is nullable.
     */
    private val email by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_EMAIL")
    }
    /**
     * The value is the language and country joined by a hyphen, so language "en" and country "US"
     * give "en-US"; it is sent as the locale of the create-account body.
     */
    private val locale by lazy(LazyThreadSafetyMode.NONE) {
        "Locale: ${resources.configuration.locale}"
        "${resources.configuration.locale.language}-${resources.configuration.locale.country}"
    }
    /**
     * This reads oAuthProvider, so it must not be touched before onCreate assigns it; its first
     * use is logSignUpStart at the end of onCreate.
     */
    private val source by lazy {
        when (oAuthProvider) {
            OAuthProvider.FACEBOOK -> "Facebook"
            OAuthProvider.GOOGLE -> "Google"
            OAuthProvider.APPLE -> "Apple"
        }
    }
    private val binding by lazy { ChooseUsernameBinding.inflate(layoutInflater) }
    /**
     * Delegates.notNull throws if this is read before onStart assigns it; onStop reads it, and it
     * relies on onStart having run first.
     */
    private var subscriptions by Delegates.notNull<CompositeSubscription>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before any use of user or pushRegistrationManager.
        getAppComponent().inject(this)

        setContentView(binding.root)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.elevation = 0f
        }

        // first throws NoSuchElementException when no provider code equals the extra, which reads
        // as -1 when absent.
        oAuthProvider = OAuthProvider.values().first {
            it.code == intent.getIntExtra(
                "com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.OAUTH_PROVIDER",
                -1
            )
        }
        socialToken = TextUtils.requireStringExtra(
            intent,
            "com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_TOKEN"
        )
        // The opt-in row is hidden only when the default locale equals Locale.US (en_US); en_GB or
        // a bare "en" locale shows it.
        binding.optInCheckbox.optInLayout.setVisibility(if (Locale.getDefault() == Locale.US) View.GONE else View.VISIBLE)
        TextUtils.showLegalDisclaimer(this, binding.textDisclaimer)
        TextUtils.showAuthorizedDeveloperDisclaimer(this, binding.textAuthDeveloperDisclaimer)
        TextUtils.showLoginLink(this, binding.alreadyHaveAccount)
        binding.alreadyHaveAccount.setOnClickListener { openLinkAccount(it) }
        EventLogger.logSignUpStart(this, source)
        "Oauth Provider: $oAuthProvider, Social token: $socialToken, Social email: $email"
    }

    override fun onStart() {
        super.onStart()
        // A new CompositeSubscription is made on each start because onStop unsubscribes the
        // previous one.
        this.subscriptions = CompositeSubscription()
        binding.editUser.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The submit button is enabled only while the field holds at least one character.
                binding.buttonLinkAccount.isEnabled = !s.isNullOrEmpty()
            }
        })
        binding.buttonLinkAccount.setOnClickListener { onSubmitClicked(it) }
    }

    override fun onStop() {
        super.onStop()
        subscriptions.unsubscribe()
    }

    private fun openLinkAccount(view: View) {
        // Passes an empty string as the first argument, along with the social token and provider.
        LinkAccountActivity.start(this, "", socialToken, oAuthProvider)
    }

    private fun onSubmitClicked(view: View) {
        val username = binding.editUser.text.toString()
        // Blank input does nothing here; all other username rules are enforced in submit.
        if (username.isNotEmpty()) {
            submit(username, binding.optInCheckbox.checkbox.isChecked)
        }
    }

    /**
     * Disabling both the field and the button while a request runs keeps a second submit from
     * starting, and the label switches to the linking text.
     */
    private fun setLoading(loading: Boolean) {
        binding.editUser.isEnabled = !loading

        (
            binding.buttonLinkAccount.apply {
                isEnabled = !loading
                text = getString(if (loading) R.string.linking_account else R.string.link_account)
            }
            )
    }

    /**
     * NoConnectivity and Unavailable share the connection message, each Conflict subtype gets its
     * own text, and any other failure falls back to the general error.
     */
    private fun errorMessageFor(failure: NetworkFailure): String {
        return getString(
            when (failure) {
                is NetworkFailure.NoConnectivity -> R.string.error_connection
                is NetworkFailure.BadRequest -> R.string.error_login_username_bad_chars
                is NetworkFailure.Unavailable -> R.string.error_connection
                is NetworkFailure.Forbidden -> R.string.error_login_email_banned
                is NetworkFailure.Conflict.UsernameExists -> R.string.error_login_username_taken
                is NetworkFailure.Conflict.EmailExists -> R.string.error_login_email_exists
                else -> R.string.error_general
            }
        )
    }

    private fun submit(username: String, optIn: Boolean) {
        when (val result = validateUsername(this, username)) {
            is UsernameValidationResult.Valid -> {
                setLoading(true)
                // The body takes the username carried by the Valid result, not the raw text, and
                // optIn fills both of the last two parameters.
                val body = OAuthCreateAccountBody(
                    socialToken,
                    oAuthProvider.code,
                    result.username,
                    locale,
                    optIn,
                    optIn
                )
                "Create account body: $body"
                // lifecycleScope cancels this coroutine when the activity is destroyed, so neither
                // callback runs after that.
                lifecycleScope.launch {
                    createAccount(body).onSuccess {
                        AuthenticationHelpers.completeSignInWithProvider(
                            it,
                            this@ChooseUsernameActivity,
                            user,
                            pushRegistrationManager,
                            oAuthProvider, "ChooseUsernameActivity", true, true
                        )
                    }.onFailure {
                        // Only failure resets loading; on success the form stays disabled while
                        // sign-in completes.
                        setLoading(false)

                        AuthenticationHelpers.showMessageDialog(
                            this@ChooseUsernameActivity,
                            errorMessageFor(it)
                        )
                    }
                }
                // Returning here keeps the Valid branch from falling through; the Invalid branch
                // never changes the loading state.
                return
            }
            is UsernameValidationResult.Invalid -> {
                // The when covers every validation reason; InvalidCharacters passes the offending
                // characters as a format argument to its message.
                val message = when (val reason = result.reason) {
                    is ValidationResult.Empty -> getString(R.string.error_login_username_too_short)
                    is ValidationResult.ContainsSpaces -> getString(R.string.error_account_creation_no_spaces_allowed)
                    is ValidationResult.InvalidCharacters -> getString(
                        R.string.error_account_creation_invalid_characters,
                        reason.invalidCharacters
                    )
                    is ValidationResult.TooLong -> getString(R.string.error_login_username_too_long)
                }

                AuthenticationHelpers.showMessageDialog(this, message)

            }
        }
    }
}
