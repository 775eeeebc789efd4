/*
 * Hosts the Compose login page in a fragment, wires user interactions to navigation or view-model
 * calls, and reacts to the view model's login state. Dependencies are injected in onCreate, before
 * the lazily created view model is first read in onCreateView. After the view exists,
 * onViewCreated asks the view model to log in with saved credentials, and the state collector then
 * turns an Authenticated result into a new activity or an Error into a dialog.
 */
package com.pridetix.geocaching.intro.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dialogs.ErrorMessageDialogFragment
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.fragments.AccountHelpFragment
import com.pridetix.geocaching.intro.login.LoginInteraction.Back
import com.pridetix.geocaching.intro.login.LoginInteraction.ForgotSomething
import com.pridetix.geocaching.intro.login.LoginInteraction.Login
import com.pridetix.geocaching.intro.login.LoginInteraction.PrivacyPolicy
import com.pridetix.geocaching.intro.login.LoginInteraction.TermsOfUse
import com.pridetix.geocaching.intro.login.LoginInteraction.Url
import com.pridetix.geocaching.intro.login.LoginState.Authenticated
import com.pridetix.geocaching.intro.login.LoginState.Cancelled
import com.pridetix.geocaching.intro.login.LoginState.CollectConsent
import com.pridetix.geocaching.intro.login.LoginState.Dismissed
import com.pridetix.geocaching.intro.login.LoginState.Error
import com.pridetix.geocaching.intro.ui.componentlibrary.observeKeyboardState
import com.pridetix.geocaching.intro.util.beginSlideTransaction
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class LoginFragment : Fragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    /**
     * Created on first access using vmFactory, so it must not be read before onCreate has run the
     * injection.
     */
    val viewModel by viewModels<LoginViewModel> { vmFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills vmFactory and analyticsRepo; every later use of viewModel depends on this having
        // happened first.
        AppComponentHolder.getComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view = ComposeView(requireContext()).apply {
            setContent {
                DrawLoginPage(
                    vm = viewModel,
                    handleInteraction = ::handleInteraction,
                )
            }
        }

        observeKeyboardState(view, viewModel.keyboardState)

        // Scoped to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted when it
            // returns, so states are not acted on while the screen is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels handling of a state when a newer one arrives, so an
                // unfinished intent creation for Authenticated can be abandoned.
                viewModel.loginState.collectLatest { state ->
                    when (state) {
                        is Authenticated -> {
                            // Runs the intent creation on the main dispatcher, switching to it if
                            // the collector is elsewhere.
                            val loginIntent = withContext(Dispatchers.Main) {
                                viewModel.createLoginIntent(
                                    authResponse = state.response,
                                    user = state.user,
                                    loginType = "Email",
                                    screenName = "LoginScreen",
                                )
                            }
                            // Starts the next screen and finishes the hosting activity, so back
                            // does not return to login.
                            requireActivity().run {
                                startActivity(loginIntent)
                                finish()
                            }
                        }

                        is Error -> (activity as? Activity)?.let {
                            it.showDialog(ErrorMessageDialogFragment.newInstance(state.code))
                        }

                        is CollectConsent -> {}

                        Cancelled -> {}

                        Dismissed -> {}
                    }
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the fragment's own scope rather than the view's, so this attempt outlives a view
        // recreation until the fragment is destroyed.
        lifecycleScope.launch {
            viewModel.tryToLogInWithSavedCredentials(requireContext())
        }
    }

    private fun showAccountHelp() {
        // Replaces the whole content area with account help; the back-stack entry lets back return
        // to this login screen.
        requireActivity()
            .beginSlideTransaction()
            .replace(
                android.R.id.content,
                AccountHelpFragment(),
            ).addToBackStack("forgotSomething")
            .commit()
    }

    private fun handleInteraction(interaction: LoginInteraction) {
        when (interaction) {
            ForgotSomething -> {
                requireActivity().hideKeyboard()
                showAccountHelp()
            }

            is Url -> {
                // Flags of 0 parse the string as an intent URI or a plain data URI, and the
                // resulting intent is started directly.
                val intent = Intent.parseUri(interaction.url, 0)
                requireContext().startActivity(intent)
            }

            PrivacyPolicy -> {
                requireContext().openPrivacyPolicy()
            }

            TermsOfUse -> {
                requireContext().openTermsOfUse()
            }

            Back -> {
                // Only navigate back when the view model had no banner layer to dismiss.
                if (!viewModel.dismissBannerLayer()) {
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }

            Login -> {
                // The context is handed over so the view model can run the login with it.
                viewModel.onLoginClicked(requireContext())
            }
        }
    }

    companion object
}
