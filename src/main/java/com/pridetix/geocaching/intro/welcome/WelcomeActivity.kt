/*
 * Signs the user in with Google, Apple or Facebook and hands the provider's token to the view
 * model to finish the login. Every successful provider callback calls completeOAuthLogin, which
 * runs the login request and the consent check together and then writes a ConsentState into the
 * view model's overlay state. The collector started in onCreate reads that state and, on
 * ConsentComplete, starts the intent from viewModel.login and finishes this activity. One loading
 * dialog is shared by all the flows through showLoading, and error paths hide it before showing a
 * message dialog. onCreate must inject the component before anything reads viewModel, because the
 * factory is lateinit.
 */
package com.pridetix.geocaching.intro.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dialog.FullScreenDialogFragment
import app.push.PushRegistrationManager
import applesignin.AppleSignInResources
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleCallback
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.welcome.viewModel.WelcomeActivityViewModel
import com.willowtreeapps.signinwithapplebutton.view.SignInWithAppleButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import javax.inject.Inject

class WelcomeActivity : Activity() {
    companion object {
        /**
         * CLEAR_TOP with NEW_TASK lets this start from a non-activity context. When ctx is this
         * app's Activity base class, its transition is set to none whatever animate is.
         */
        fun launch(ctx: Context, animate: Boolean) {
            val intent = Intent(ctx, WelcomeActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            if (!animate) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            ctx.startActivity(intent)
            if (ctx is Activity) {
                ctx.overridePendingTransition(0, 0)
            }
        }
    }

    @Inject
    lateinit var pushRegistrationManager: PushRegistrationManager

    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    @Inject
    lateinit var user: UserProfile

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * The view model is resolved lazily through vmFactory, so reading it before the inject call in
     * onCreate throws an uninitialized lateinit error.
     */
    val viewModel by viewModels<WelcomeActivityViewModel> { vmFactory }

    /**
     * Built on first use, which is the setUpSignInWithAppleOnClick call in onCreate. That is why
     * it can use a lazy with no locking.
     */
    private val appleSignInButton by lazy(LazyThreadSafetyMode.NONE) { createAppleSignInButton() }

    private val facebookLoginButton by lazy(LazyThreadSafetyMode.NONE) { createFacebookLoginButton() }
    /**
     * This receives every activity result that is not the Google request code. Through it the
     * Facebook callback registered in handleFacebookSignIn gets its result.
     */
    private val callbackManager = CallbackManager.Factory.create()

    private val loadingDialog by lazy(LazyThreadSafetyMode.NONE) { createLoadingDialog() }

    /**
     * The login request runs on IO while the consent check runs on Main, and both are awaited
     * before the outcome is chosen. The consent check therefore runs even when the login fails.
     */
    private suspend fun completeOAuthLogin(provider: OAuthProvider, token: String): Unit =
        withContext(Dispatchers.Main) {
            val loginDeferred = async(Dispatchers.IO) { viewModel.requestOAuthLogin(token, provider) }
            val shouldcollectDeferred = async { viewModel.isConsentRequired() }

            val loginResult = loginDeferred.await()
            val consentRequired = shouldcollectDeferred.await()

            when (loginResult) {
                is ApiResult.Failure -> {
                    // onLoginFailure returns an action that is then run against this activity,
                    // with the provider, the error and the token.
                    viewModel.onLoginFailure(provider, loginResult.error, token)
                        .invoke(this@WelcomeActivity)
                }
                is ApiResult.Success -> {
                    // The loading dialog is hidden so the consent step can take over. In the
                    // ConsentComplete branch it stays up until the collector finishes the
                    // activity.
                    if (consentRequired) {
                        showLoading(show = false)
                        viewModel.getOverlayState().value = ConsentState.CollectConsent(
                            loginResult.value,
                            user,
                            pushRegistrationManager,
                            provider,
                            BannerLayer.First
                        )
                    } else {
                        // Writing ConsentComplete is what makes the collector in onCreate build
                        // the login intent and leave this screen.
                        viewModel.getOverlayState().value = ConsentState.ConsentComplete(
                            loginResult.value,
                            user,
                            pushRegistrationManager,
                            provider
                        )
                    }
                }
            }
        }

    private fun createAppleSignInButton() = SignInWithAppleButton(this)

    private fun createFacebookLoginButton() = LoginButton(this).apply {
        setPermissions("email")

        loginBehavior = LoginBehavior.WEB_ONLY
    }

    private fun createLoadingDialog() = FullScreenDialogFragment()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1337 is treated as the legacy GoogleSignIn result. Any other code goes to
        // the Facebook callbackManager.
        if (requestCode == 1337) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    // This NullPointerException is not an ApiException, so the catch below does
                    // not handle it and it escapes onActivityResult.
                    val token = account.idToken
                        ?: throw NullPointerException("Access token was null from google. Client params not set properly.")

                    lifecycleScope.launch {
                        completeOAuthLogin(OAuthProvider.GOOGLE, token)
                    }
                } else {
                    // A null account only hides the loading dialog; no message is shown.
                    showLoading(show = false)
                }
            } catch (e: ApiException) {
                showLoading(show = false)
                // An ApiException hides loading and shows the general error with an empty title.
                showMessageDialog("", getString(R.string.error_general))
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.getComponent().inject(this)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            elevation = 0F
        }

        // The welcome fragment replaces the content on every onCreate, including when the activity
        // is recreated.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, WelcomeFragment())
            .commit()

        // collectLatest cancels handling of an older state when a newer one arrives. Only
        // ConsentComplete is acted on here; CollectConsent and every other state are ignored by
        // this collector.
        lifecycleScope.launch {
            viewModel.getOverlayState().collectLatest {
                when (it) {
                    is ConsentState.ConsentComplete -> {
                        // The login intent is always built with isNewUser false and this
                        // activity's name as the source.
                        val intent = viewModel.login(
                            response = it.response,
                            user = it.user,
                            oAuthProvider = it.oAuthProvider,
                            source = "WelcomeActivity",
                            isNewUser = false
                        )
                        startActivity(intent)
                        finish()
                    }
                    else -> {}
                }
            }
        }

        // The callback hides the loading dialog that launchAppleSignIn shows. A success hands the
        // authorization code on as the Apple token.
        appleSignInButton.setUpSignInWithAppleOnClick(
            supportFragmentManager,
            AppleSignInResources.get(),
            object : SignInWithAppleCallback {
                override fun onSignInWithAppleCancel() {
                    showLoading(show = false)
                }

                override fun onSignInWithAppleFailure(throwable: Throwable) {
                    Log.e("WelcomeActivity", "Received error from Apple Sign In", throwable)
                    showLoading(show = false)
                    showMessageDialog("", getString(R.string.error_general))
                }

                override fun onSignInWithAppleSuccess(authorizationCode: String) {
                    lifecycleScope.launch {
                        completeOAuthLogin(OAuthProvider.APPLE, authorizationCode)
                    }
                }
            }
        )
    }

    /**
     * Turns a sign-in exception into a title and message pair, or into null for no dialog. A
     * NoCredentialException whose message contains the disabled-feature text gets the disabled
     * strings, and any other NoCredentialException gets the no-account strings. A cancellation
     * gets no dialog, and anything else gets an empty title with the general error. Loading is
     * hidden in every case.
     */
    private fun handleFailure(error: Exception) {
        Log.e("WelcomeActivity", "Google SignIn Failed.", error)

        val messages = when (error) {
            is NoCredentialException -> {
                if (error.message?.contains("User disabled the feature.") == true) {
                    Pair(
                        getString(R.string.automatic_sign_in_disabled),
                        getString(R.string.user_disabled_google_sign_in)
                    )
                } else {
                    Pair(
                        getString(R.string.no_google_account_found),
                        getString(R.string.no_credential_manager_found)
                    )
                }
            }

            is GetCredentialCancellationException -> null

            else -> Pair("", getString(R.string.error_general))
        }
        showLoading(show = false)

        messages?.let {
            // Waits until the activity is resumed before showing the dialog
            lifecycleScope.launch {
                // The dialog is shown only once the activity is resumed, polling every 100 ms. If
                // the activity is destroyed first, lifecycleScope cancels the loop and nothing is
                // shown.
                while (lifecycle.currentState < Lifecycle.State.RESUMED) {
                    delay(100)
                }
                showMessageDialog(it.first, it.second)
            }
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type goes on to login. Parsing its data can
     * throw GoogleIdTokenParsingException, which is routed to handleFailure.
     */
    private suspend fun handleSignIn(result: GetCredentialResponse) {
        when (val credential = result.credential) {
            is CustomCredential -> {
                if (credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                    try {
                        val googleIdTokenCredential =
                            GoogleIdTokenCredential.createFrom(credential.data)
                        completeOAuthLogin(OAuthProvider.GOOGLE, googleIdTokenCredential.idToken)
                    } catch (e: GoogleIdTokenParsingException) {
                        Log.e(
                            "WelcomeActivity",
                            "Received an invalid google id token response",
                            e
                        )
                        handleFailure(e)
                    }
                } else {
                    // A CustomCredential of another type is only logged, so the loading dialog
                    // stays up and no message is shown.
                    Log.e(
                        "WelcomeActivity",
                        "Unexpected type of credential"
                    )
                }
            }

            else -> {
                Log.e("WelcomeActivity", "Unexpected type of credential: ${credential.type}")
                // A credential that is not a CustomCredential is wrapped in an
                // IllegalArgumentException, so handleFailure shows the general error.
                handleFailure(IllegalArgumentException("Unknown Credential: ${credential.type}"))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Hides any leftover loading dialog each time the activity starts, including when the user
        // returns to it.
        showLoading(show = false)
    }

    fun handleGoogleSignIn() {
        // setFilterByAuthorizedAccounts(false) offers every Google account on the device, not only
        // ones that signed in before. A fresh random nonce is set on each request.
        val signInWithGoogleOption: GetGoogleIdOption =
            GetGoogleIdOption.Builder()
                .setServerClientId(getString(R.string.google_client_id))
                .setFilterByAuthorizedAccounts(false)
                .setNonce(UUID.randomUUID().toString())
                .build()

        val request: GetCredentialRequest = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()

        val credentialManager = CredentialManager.create(this)

        lifecycleScope.launch {
            showLoading(true)
            try {
                // getCredential suspends while the system sign-in UI is shown. Any
                // GetCredentialException goes to handleFailure, which for a cancellation only
                // hides loading.
                val result = credentialManager.getCredential(
                    context = this@WelcomeActivity,
                    request = request
                )
                handleSignIn(result)
            } catch (e: GetCredentialException) {
                Log.e("WelcomeActivity", "handleGoogleSignIn: caught exception", e)
                handleFailure(e)
            }
        }
    }

    // The Apple flow runs through the button set up in onCreate; loading shows until its callback
    // answers.
    fun launchAppleSignIn() {
        showLoading()
        appleSignInButton.callOnClick()
    }

    fun handleFacebookSignIn() {
        // The click starts the login before the callback is registered. The result still reaches
        // the callback because it arrives later through onActivityResult and callbackManager. Each
        // call registers the callback again on the same button, and this path never shows the
        // loading dialog.
        facebookLoginButton.callOnClick()
        facebookLoginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                lifecycleScope.launch {
                    completeOAuthLogin(
                        OAuthProvider.FACEBOOK,
                        loginResult.accessToken.token
                    )
                }
            }

            // A cancel does nothing, so no dialog is shown and the loading state is left
            // unchanged.
            override fun onCancel() {}

            override fun onError(error: FacebookException) {
                // A Facebook error hides loading and shows the Facebook-specific error with the
                // error title.
                showLoading(show = false)
                showMessageDialog(
                    getString(R.string.error_title),
                    getString(R.string.error_login_facebook_general)
                )
            }
        })
    }

    /**
     * One dialog fragment is reused, and isAdded keeps the calls idempotent. Calling
     * showLoading(true) twice shows it once, and hiding when it is not added does nothing.
     */
    fun showLoading(show: Boolean = true) {
        if (show && !loadingDialog.isAdded) {
            loadingDialog.show(supportFragmentManager, "loading")
        } else if (!show && loadingDialog.isAdded) {
            loadingDialog.dismiss()
        }
    }
}
