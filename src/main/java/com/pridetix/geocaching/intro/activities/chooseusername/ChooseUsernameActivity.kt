/*
 * Hosts the sign-up step where a user arriving from a social login picks a username. start() packs
 * the social token, email and provider id into intent extras, which onCreate reads back. onCreate
 * injects dependencies, draws the Compose page and seeds the view model with the locale, provider
 * and token. It then collects the view model's uiState to show messages or launch the next screen.
 * Page navigation events go through handleInteraction instead.
 */
package com.pridetix.geocaching.intro.activities.chooseusername

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsLogger
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity
import com.pridetix.geocaching.intro.AppComponentProvider.component
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.login.openPrivacyPolicy
import com.pridetix.geocaching.intro.login.openTermsOfUse
import com.pridetix.geocaching.intro.login.showMessage
import com.pridetix.geocaching.intro.ui.componentlibrary.observeKeyboardState
import com.pridetix.geocaching.intro.util.UsernameValidationError as ValidationError
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject

class ChooseUsernameActivity : Activity() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * The delegate builds the view model on first access using vmFactory, so nothing may read
     * viewModel before component.inject runs in onCreate, or the lateinit factory throws.
     */
    val viewModel: ChooseUsernameViewModel by viewModels { vmFactory }

    /**
     * This is null when the intent has no email extra. NONE skips locking, so it must only be read
     * on the main thread.
     */
    private val socialEmail: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(SOCIAL_EMAIL) }

    private val localeTag: String by lazy(LazyThreadSafetyMode.NONE) {
        // the full locale string is converted but not used
        Locale.getDefault().toString().replace('_', '-')
        // Joins language and country with a hyphen, for example "en" and "US" give "en-US". With
        // an empty country the result ends in a bare hyphen, as in "en-".
        Locale.getDefault().language.toString().replace('_', '-') + "-" +
                Locale.getDefault().country.toString().replace('_', '-')
    }

    /**
     * Handles the page's navigation requests, while results of username submission arrive through
     * uiState in onCreate.
     */
    private fun handleInteraction(event: NavigationEvent) {
        when (event) {
            NavigationEvent.ToLogIn -> launchLinkAccount()
            NavigationEvent.ToTermsOfService -> openTermsOfUse()
            NavigationEvent.ToPrivacyPolicy -> openPrivacyPolicy()
        }
    }

    /**
     * Hands the current social token and provider id to the account-linking screen, so the user
     * can attach them to an existing login instead of creating a username.
     */
    private fun launchLinkAccount() {
        startActivity(
                Intent(this, LinkAccountActivity::class.java).apply {
                    putExtra("com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity.SOCIAL_TOKEN", viewModel.socialToken)
                    // The username is sent as an empty string rather than left out.
                    putExtra("com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity.USERNAME", "")
                    putExtra("com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity.OAUTH_PROVIDER", viewModel.oAuthProvider.id)
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any viewModel access below, including the page's first
        // composition.
        component.inject(this)

        val composeView = ComposeView(this).apply {
            setContent {
                DrawUsernamePage(
                        vm = viewModel,
                        activity = this@ChooseUsernameActivity,
                        onInteraction = this@ChooseUsernameActivity::handleInteraction,
                        navigateUp = { this@ChooseUsernameActivity.onBackPressedDispatcher.onBackPressed() }
                )
            }
        }
        setContentView(composeView)

        viewModel.apply {
            setLocale(localeTag)
            // first throws NoSuchElementException if the extra is missing (the -1 default) or
            // matches no provider id, so this screen must be opened through start().
            setOAuthProvider(
                    OAuthProvider.entries.first { it.id == intent.getIntExtra(OAUTH_PROVIDER, -1) }
            )
            setSocialToken(intent.getStringExtraNonNull(SOCIAL_TOKEN))
        }

        observeKeyboardState(
                contentView = composeView,
                keyboardState = viewModel.keyboardState
        )

        // Logged after setOAuthProvider so that providerName reflects the provider from the
        // intent.
        AnalyticsLogger.logSignUpStart(this, viewModel.providerName)

        // values are read but not used further
        val provider = viewModel.oAuthProvider
        viewModel.socialToken
        socialEmail
        provider.toString()

        // collect events from the ui state flow of the viewmodel, let the viewmodel handle interaction events
        lifecycleScope.launch {
            // collectLatest cancels the handling of an earlier state when a newer one arrives.
            // Collection lasts as long as the activity's lifecycle scope.
            viewModel.uiState.collectLatest { event ->
                when (event) {
                    is ShowFailure -> {
                        showMessage(getString(viewModel.getFailureMessageId(event.failure)))
                        // Resetting to Idle marks the failure as handled, so the page returns to
                        // its idle look and a repeat of the same failure arrives as a new value.
                        viewModel.uiState.value = Idle
                    }

                    is LaunchIntent -> {
                        startActivity(event.intent)
                        // Finishing removes this screen, so going back from the launched screen
                        // does not return to username entry.
                        finish()
                    }

                    Idle, Loading, is RequestConsent -> {
                        // nothing to do: the page draws these (the consent banner, the disabled button)
                    }

                    is ShowError -> {
                        // Used as an expression; ValidationError is an open Java class, so the
                        // else (the banned-domain message) closes the when: a new subtype needs its
                        // own branch above it.
                        val message = when (event.error) {
                            is ValidationError.TooShort ->
                                getString(R.string.error_login_username_too_short)

                            is ValidationError.InvalidCharacters ->
                                getString(R.string.error_account_creation_invalid_characters, event.error.invalidCharacters)

                            is ValidationError.NoSpacesAllowed ->
                                getString(R.string.error_account_creation_no_spaces_allowed)

                            is ValidationError.TooLong ->
                                getString(R.string.error_login_username_too_long)

                            else ->
                                getString(R.string.error_email_domain_banned)
                        }
                        // For example, an InvalidCharacters error inserts its invalidCharacters
                        // text into the message before it is shown. The reset to Idle that follows
                        // clears the error the same way as a failure.
                        showMessage(message)
                        viewModel.uiState.value = Idle
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The keys are private, so start() is the only place that can build an intent this
         * activity can read.
         */
        private const val SOCIAL_TOKEN =
                "com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_TOKEN"
        private const val SOCIAL_EMAIL =
                "com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_EMAIL"
        private const val OAUTH_PROVIDER =
                "com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.OAUTH_PROVIDER"

        /**
         * All three extras are required in practice, since onCreate resolves the provider id at
         * once and reads the token through a non-null helper.
         */
        fun start(
            context: Context,
            token: String,
            email: String,
            oAuthProvider: OAuthProvider
        ) {
            context.startActivity(Intent(context, ChooseUsernameActivity::class.java).apply {
                putExtra(SOCIAL_TOKEN, token)
                putExtra(SOCIAL_EMAIL, email)
                putExtra(OAUTH_PROVIDER, oAuthProvider.id)
            })
        }
    }
}
