/*
 * Runs the email sign-up screen. A Compose view draws the form from the view model and sends user
 * actions to handleInteraction. A collector tied to the lifecycle turns each banner state into a
 * message, a login hand-off, or nothing. The view model comes from an injected factory, so
 * injection must finish before anything reads viewModel.
 */
package com.pridetix.geocaching.intro.activities

import app.analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.createaccount.CreateAccountResult
import com.pridetix.geocaching.intro.createaccount.CreateAccountViewModel
import com.pridetix.geocaching.intro.login.openPrivacyPolicy
import com.pridetix.geocaching.intro.login.openTermsOfUse
import com.pridetix.geocaching.intro.login.showMessage
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.componentlibrary.observeKeyboardState
import com.pridetix.geocaching.intro.util.UsernameValidationError as ValidationError
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CreateAccountActivity : Activity() {

    companion object

    /**
     * Filled in by the component inject call in onCreate; because it is lateinit, reading it
     * before that call throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access, which must come after injection so the factory exists.
     */
    private val viewModel: CreateAccountViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)

        val composeView = ComposeView(this).apply {
            setContent {
                DrawSignUpScreen(
                    viewModel = viewModel,
                    interaction = ::handleInteraction
                )
            }
        }
        observeKeyboardState(composeView, viewModel.keyboardState)
        setContentView(composeView)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f
        }
        AnalyticsLogger.logSignUpStart(this, "Email")

        // repeatOnLifecycle starts collecting whenever the activity reaches STARTED and cancels it
        // when the activity stops, so banner states are only handled while the screen is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.bannerStateFlow.collectLatest {
                    manageViewState(it)
                }
            }
        }
    }

    private fun handleInteraction(event: CreateAccountInteraction) {
        when (event) {
            CreateAccountInteraction.Back -> {
                // Back first tries to close an open banner layer; the activity finishes only when
                // dismissBannerLayer reports that nothing was dismissed.
                if (!viewModel.dismissBannerLayer()) {
                    finish()
                }
            }

            CreateAccountInteraction.PrivacyPolicy -> openPrivacyPolicy()

            CreateAccountInteraction.TermsOfService -> openTermsOfUse()

            CreateAccountInteraction.SignUp -> viewModel.submitUserRegistration()

            is CreateAccountInteraction.Link -> {
                // With flags 0, Intent.parseUri reads event.link as an intent URI string and turns
                // it into the Intent that is started.
                this.startActivity(
                    Intent.parseUri(
                        event.link,
                        0
                    )
                )
            }
        }
    }

    private fun manageViewState(state: CreateAccountResult) {
        when (state) {
            is CreateAccountResult.Failure -> {
                // A when expression takes the first branch that matches, so the specific
                // BadRequest subtypes must stay above the general BadRequest branch. For example,
                // PasswordSameAsEmail gets its own message, while any other BadRequest falls
                // through to error_choosing_username.
                val stringRes = when (state.error) {
                    is NetworkFailure.NoConnection,
                    is NetworkFailure.Timeout -> R.string.error_connection

                    is NetworkFailure.BadRequest.PasswordSameAsEmail -> R.string.error_account_creation_password_same_as_email

                    is NetworkFailure.BadRequest.PasswordSameAsUsername -> R.string.error_account_creation_password_same_as_username

                    is NetworkFailure.BadRequest.UsernameUnavailable,
                    NetworkFailure.Conflict.UsernameAlreadyExists -> R.string.error_username_unavailable

                    is NetworkFailure.BadRequest -> R.string.error_choosing_username

                    is NetworkFailure.Forbidden -> R.string.error_email_domain_banned

                    is NetworkFailure.Conflict.EmailAlreadyExists,
                    is NetworkFailure.Conflict.OAuthLinkedToOtherAccount -> R.string.error_email_already_in_use

                    else -> R.string.error_general
                }
                showMessage(getString(stringRes))
            }

            is CreateAccountResult.Success -> {
                // loginAfterRegistration suspends, so it runs in lifecycleScope and is cancelled
                // if the activity is destroyed. The returned intent is started first, and then
                // this screen finishes so it leaves the back stack.
                lifecycleScope.launch {
                    val loggedIn = viewModel.loginAfterRegistration(
                        state.response,
                        "Email",
                        "CreateAccountActivity",
                        true
                    )
                    startActivity(loggedIn)
                    finish()
                }
            }

            is CreateAccountResult.ValidationFailure -> {
                // Only InvalidCharacters passes a format argument: the offending characters
                // themselves, inserted into the message.
                val errorMessage = when (state.validationError) {
                    is ValidationError.TooShort -> getString(R.string.error_login_username_too_short)
                    is ValidationError.TooLong -> getString(R.string.error_login_username_too_long)
                    is ValidationError.NoSpacesAllowed -> getString(R.string.error_account_creation_no_spaces_allowed)
                    is ValidationError.InvalidCharacters -> getString(R.string.error_account_creation_invalid_characters, state.validationError.invalidCharacters)
                    else -> {
                        // Any other validation error returns early from manageViewState with the
                        // banned-domain message, so the showMessage call below is skipped.
                        return showMessage(getString(R.string.error_email_domain_banned))
                    }
                }
                showMessage(errorMessage)
            }

            // Idle and CollectConsent change nothing here (DrawSignUpScreen draws the consent banner).
            CreateAccountResult.Idle -> Unit

            is CreateAccountResult.CollectConsent -> Unit
        }
    }
}
