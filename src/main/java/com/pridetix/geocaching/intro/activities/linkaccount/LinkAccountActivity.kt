/*
 * Screen that links a social (OAuth) sign-in with an account. Callers launch it through start(),
 * which packs the username, social token, provider id and a failure flag into the intent. onCreate
 * injects dependencies, passes those extras to the view model and hosts a Compose screen. User
 * actions come back through handleInteraction, and the view model's view states are collected in
 * handleViewState. That handler shows mapped error messages or completes sign-in and hands off to
 * the next activity.
 */
package com.pridetix.geocaching.intro.activities.linkaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.fragments.AccountHelpFragment
import com.pridetix.geocaching.intro.login.openPrivacyPolicy
import com.pridetix.geocaching.intro.login.openTermsOfUse
import com.pridetix.geocaching.intro.login.showMessage
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.componentlibrary.observeKeyboardState
import com.pridetix.geocaching.intro.util.beginSlideTransaction
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Intent extra keys shared by start() and onCreate; each write in start() must match the read in
 * onCreate.
 */
private const val EXTRA_USERNAME =
    "com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity.USERNAME"
private const val EXTRA_SOCIAL_TOKEN =
    "com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity.SOCIAL_TOKEN"
private const val EXTRA_OAUTH_PROVIDER =
    "com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity.OAUTH_PROVIDER"
private const val EXTRA_FROM_OAUTH_FAILURE =
    "com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity.EXTRA_FROM_OAUTH_FAILURE"

/**
 * Shown after a sign-in through an OAuth provider, to link the social login (username, social token
 * and provider passed in the intent) with an account.
 */
class LinkAccountActivity : Activity(), CoroutineScope {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    private val scope = MainScope()
    /**
     * Coroutines launched on the activity as a CoroutineScope run in the MainScope context, not in
     * lifecycleScope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Lazily created through the injected factory, so it must not be touched before inject(this)
     * in onCreate, or the lateinit factory access throws.
     */
    val viewModel by viewModels<LinkAccountViewModel> { viewModelFactory }

    companion object {
        fun start(
            context: Context,
            username: String,
            socialToken: String,
            oAuthProvider: OAuthProvider,
            fromOAuthFailure: Boolean
        ) {
            val i = Intent(context, LinkAccountActivity::class.java)
            i.putExtra(EXTRA_USERNAME, username)
            i.putExtra(EXTRA_SOCIAL_TOKEN, socialToken)
            // The provider travels as its integer id; onCreate maps it back by matching against
            // OAuthProvider.entries.
            i.putExtra(EXTRA_OAUTH_PROVIDER, oAuthProvider.id)
            i.putExtra(EXTRA_FROM_OAUTH_FAILURE, fromOAuthFailure)
            context.startActivity(i)
        }
    }

    private fun hideKeyboard() {
        // The safe cast and safe call make this a no-op if the input method service is not an
        // InputMethodManager.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
    }

    private fun showAccountHelp() {
        hideKeyboard()
        // The help fragment covers the whole content view and goes on the back stack, so Back pops
        // it and returns to the link screen.
        beginSlideTransaction()
            .replace(android.R.id.content, AccountHelpFragment())
            .addToBackStack("forgotSomething")
            .commit()
    }

    /**
     * Receives every user action the Compose screen reports and routes it to navigation, the view
     * model or the legal pages.
     */
    private fun handleInteraction(interaction: LinkAccountInteraction) {
        when (interaction) {
            LinkAccountInteraction.ForgotSomething -> showAccountHelp()
            LinkAccountInteraction.Back -> {
                hideKeyboard()
                // Routes Back through the dispatcher, so any registered callbacks, such as the
                // back stack of the help fragment, handle it first.
                onBackPressedDispatcher.onBackPressed()
            }

            LinkAccountInteraction.Submit -> viewModel.submit()
            LinkAccountInteraction.PrivacyPolicy -> openPrivacyPolicy()
            LinkAccountInteraction.TermsOfUse -> openTermsOfUse()
        }
    }

    /**
     * Reacts to each view state emitted by the view model; only Error and Success change the
     * screen.
     */
    private fun handleViewState(state: LinkAccountViewModel.LinkAccountViewState) {
        when (state) {
            is LinkAccountViewModel.LinkAccountViewState.Error -> {
                // TODO break out and share
                val failure = state.error
                // Maps the failure type to a user-facing string. For example, NotFound inserts the
                // current username into the message, while any failure not listed falls back to
                // the general error.
                val message =
                    when (failure) {
                        is NetworkFailure.NoConnection,
                        is NetworkFailure.Timeout -> getString(R.string.error_connection)

                        is NetworkFailure.Forbidden.PasswordIncorrect -> getString(R.string.error_login_password_incorrect)

                        is NetworkFailure.TooManyRequests -> getString(R.string.error_login_failed_too_many_attempts)

                        is NetworkFailure.Forbidden.AccountDisabled -> getString(R.string.error_login_account_inactive)

                        is NetworkFailure.BadRequest.GenericBadRequest,
                        is NetworkFailure.BadRequest.UsernameUnavailable,
                        is NetworkFailure.Forbidden.GenericForbidden ->
                            // TODO Unique message for BadRequest.UsernameUnavailable ?
                            getString(R.string.error_failed_link_accounts)

                        is NetworkFailure.Forbidden.EmailBanned ->
                            getString(R.string.error_email_domain_banned)

                        is NetworkFailure.Forbidden.AccountBanned ->
                            getString(R.string.error_login_account_banned)

                        is NetworkFailure.NotFound ->
                            getString(R.string.error_username_does_not_exist, viewModel.username.value)

                        else -> getString(R.string.error_general)
                    }
                showMessage(message)
            }

            is LinkAccountViewModel.LinkAccountViewState.Success -> {
                // Runs the sign-in call in a coroutine tied to the activity lifecycle, on the main
                // thread so that starting the next activity is allowed.
                lifecycleScope.launch(Dispatchers.Main) {
                    val intent = viewModel.signIn(
                        response = state.response,
                        state.source,
                        LinkAccountActivity::class.java.simpleName,
                        false,
                        user = state.user
                    )
                    startActivity(intent)
                    // Finishing after starting the next screen removes this activity from the
                    // task, so Back does not return to the link form.
                    finish()
                }
            }

            is LinkAccountViewModel.LinkAccountViewState.RequestConsent -> {
                // TODO HANDLE ENCUMBERANCES
            }

            LinkAccountViewModel.LinkAccountViewState.Idle -> {
                // do nothing
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the first viewModel access below, because the lazy viewModels delegate
        // reads the injected factory.
        AppComponentHolder.component.inject(this)
        with(viewModel) {
            setCredentials(
                intent.getStringExtraNonNull(EXTRA_USERNAME),
                intent.getStringExtraNonNull(EXTRA_SOCIAL_TOKEN),
                OAuthProvider.entries.first { oAuthProvider ->
                    oAuthProvider.id == intent.getIntExtra(EXTRA_OAUTH_PROVIDER, -1)
                }
            )
        }

        val composeView = ComposeView(this)
        composeView.setContent {
            // Read inside the composition from the launching intent; it only changes how the
            // screen is presented.
            val fromOAuthFailure = intent.getBooleanExtra(EXTRA_FROM_OAUTH_FAILURE, false)
            LinkAccountScreenComposable(viewModel, fromOAuthFailure, ::handleInteraction)
        }
        setContentView(composeView)
        observeKeyboardState(composeView, viewModel.keyboardState)

        lifecycleScope.launch {
            // Collection is active only while the activity is at least STARTED, and it restarts on
            // each return to STARTED. collectLatest cancels an unfinished handler when a newer
            // state arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.collectLatest { handleViewState(it) }
            }
        }

        with(viewModel) {
            // Debug log of the resolved provider and the username held by the view model after
            // setCredentials.
            Timber.d("Link Account screen for auth $oAuthProvider and username ${username.value}")
        }
    }
}
