/*
 * Lets a user who signed in through a social provider link that identity to an existing account by
 * entering its username and password. The screen is opened through start(), which passes the
 * username, social token and provider code as intent extras. onCreate resolves the provider and
 * sets up the username field. onStart attaches the password watcher and click handlers, and onStop
 * removes the watcher. Submitting sends the link request in a main-thread coroutine, then either
 * completes sign-in or shows an error dialog; onDestroy cancels any request still running.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import app.databinding.ActivityLinkAccountBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthLinkAccountRequestBody
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.api.oauth.OAuthSerializersModules
import com.pridetix.geocaching.intro.network.api.oauth.linkAccount
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.push.PushRegistrationManager
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.AuthenticationHelpers
import com.pridetix.geocaching.intro.util.TextUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LinkAccountActivity : Activity(), CoroutineScope, OAuthSerializersModules {
    private lateinit var oAuthProvider: OAuthProvider
    private val scope: CoroutineScope = MainScope()
    private var passwordWatcher: TextWatcher? = null
    /**
     * Delegates to scope, so every bare launch in this class runs on MainScope and is cancelled
     * together in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val binding: ActivityLinkAccountBinding by lazy {
        ActivityLinkAccountBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.injectLinkAccountActivity(this)
        setContentView(binding.root)
        supportActionBar?.t(true)
        supportActionBar?.elevation = 0f
        // first throws NoSuchElementException when no provider's code equals the extra, for
        // example when the extra is missing and the default -1 is read.
        oAuthProvider = OAuthProvider.values().first {
            it.code == intent.getIntExtra(OAUTH_PROVIDER, -1)
        }
        // Facebook prefills the passed username; Apple and Google enable the field and leave it
        // for the user to type. Any other provider falls through unchanged.
        when (oAuthProvider) {
            OAuthProvider.APPLE -> binding.userEdit.isEnabled = true
            OAuthProvider.FACEBOOK -> binding.userEdit.setText(intent.getStringExtra(USERNAME))
            OAuthProvider.GOOGLE -> binding.userEdit.isEnabled = true
            else -> {}
        }
        binding.linkAccountMessage.text = getString(R.string.link_account_log_in_to_geocaching)
        TextUtils.showLegalDisclaimer(this, binding.textDisclaimer)
    }

    override fun onStart() {
        super.onStart()
        passwordWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Enables the button only while the password is non-empty; the username is not
                // checked here, so onSubmitClicked checks both fields again.
                binding.linkButton.isEnabled = charSequence.isNullOrEmpty().not()
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
        // A new watcher is added on each start and removed in onStop, so repeated start/stop
        // cycles do not stack duplicate listeners.
        binding.editPassword.addTextChangedListener(passwordWatcher)
        binding.linkButton.setOnClickListener { onSubmitClicked(it) }
        binding.showPasswordImage.setOnClickListener { onTogglePasswordClicked(it) }
    }

    override fun onStop() {
        passwordWatcher?.let { binding.editPassword.removeTextChangedListener(it) }
        super.onStop()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun onSubmitClicked(view: View) {
        val username = binding.userEdit.text.toString()
        val password = binding.editPassword.text.toString()
        // isBlank also rejects whitespace-only input, so a password of "   " sends no request.
        if (username.isBlank() || password.isBlank()) return
        submitLogin(username, password)
    }

    private fun onTogglePasswordClicked(view: View) {
        view.isSelected = !view.isSelected
        // Setting inputType can move the cursor, so the caret position is saved here and restored
        // afterwards.
        val selection = binding.editPassword.selectionStart
        // Selected means the password is shown as plain text; unselected applies the web-password
        // variation, which masks it.
        binding.editPassword.inputType = if (view.isSelected) {
            InputType.TYPE_CLASS_TEXT
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
        }
        binding.editPassword.setSelection(selection)
    }

    private fun submitLogin(username: String, password: String) {
        setLoading(true)
        val code = oAuthProvider.code
        val socialToken = TextUtils.requireStringExtra(intent, SOCIAL_TOKEN)
        val requestBody = OAuthLinkAccountRequestBody(username, password, code,socialToken)
        // Because the scope is MainScope, the result below is handled on the main thread and may
        // update views directly.
        launch {
            val result = linkAccount(requestBody = requestBody)
            // The success path does not reset the loading state.
            if (result is ApiResult.Success) {
                // user and pushRegistrationManager are lateinit; if they are unassigned when a
                // link succeeds, this access throws UninitializedPropertyAccessException.
                AuthenticationHelpers.completeSignInWithProvider(
                    result.value,
                    this@LinkAccountActivity,
                    user,
                    pushRegistrationManager,
                    oAuthProvider,
                    "LinkAccountActivity",
                    isLinkAccount = true
                )
            }
            if (result is ApiResult.Failure) {
                // Restores the enabled button and its normal label so the user can retry after a
                // failure.
                setLoading(false)
                AuthenticationHelpers.showMessageDialog(this@LinkAccountActivity, getErrorMessage(result.error, username))
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.linkButton.apply {
            // Disabling the button while loading blocks a second tap from sending a duplicate
            // request; for example, tap → disabled with the linking label, failure → enabled
            // again.
            isEnabled = !loading
            text = getString(if (loading) R.string.linking_account else R.string.link_account)
        }
    }

    /**
     * Only the listed failures get specific text, and NotFound formats the entered username into
     * its message. Any other NetworkFailure shows the general error.
     */
    private fun getErrorMessage(error: NetworkFailure, username: String) = when (error) {
        is NetworkFailure.BadRequest -> getString(R.string.error_login_bad_auth)
        is NetworkFailure.Forbidden.AccountBanned -> getString(R.string.error_login_account_banned)
        is NetworkFailure.Forbidden.AccountDisabled -> getString(R.string.error_login_account_inactive)
        is NetworkFailure.Forbidden.EmailBanned -> getString(R.string.error_login_email_banned)
        is NetworkFailure.Forbidden.PasswordIncorrect -> getString(R.string.error_login_password_incorrect)
        is NetworkFailure.NoConnection, is NetworkFailure.Timeout -> getString(R.string.error_connection)
        is NetworkFailure.NotFound -> getString(R.string.error_link_account_username_does_not_exist, username)
        is NetworkFailure.TooManyRequests -> getString(R.string.error_login_failed_too_many_attempts)
        else -> getString(R.string.error_general)
    }

    lateinit var user: UserProfile
    lateinit var pushRegistrationManager: PushRegistrationManager

    companion object {

        private const val USERNAME = "com.pridetix.geocaching.intro.activities.LinkAccountActivity.USERNAME"
        private const val SOCIAL_TOKEN = "com.pridetix.geocaching.intro.activities.LinkAccountActivity.SOCIAL_TOKEN"
        private const val OAUTH_PROVIDER = "com.groundpseak.geocaching.intro.activities.LinkAccountActivity.OAUTH_PROVIDER"


        /**
         * The provider travels as its integer code and is mapped back to the enum in onCreate, so
         * each provider needs a distinct code.
         */
        fun start(context: Context, username: String, socialToken: String, oAuthProvider: OAuthProvider) {
            val intent = Intent(context, LinkAccountActivity::class.java)
            intent.putExtra(USERNAME, username)
            intent.putExtra(SOCIAL_TOKEN, socialToken)
            intent.putExtra(OAUTH_PROVIDER, oAuthProvider.code)
            context.startActivity(intent)
        }
    }
}
