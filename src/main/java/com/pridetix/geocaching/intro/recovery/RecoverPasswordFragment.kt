/*
 * Shows a Compose password-recovery form inside a fragment. onCreate injects vmFactory before the
 * lazy viewModel is first read. onCreateView draws the screen and sends user actions to
 * handleInteraction, which either goes back or asks the view model to submit. onViewCreated
 * collects the view model's submitState while the view is started and turns each step into a
 * dialog. The verified step shows a message dialog whose dismissal opens the login screen.
 */
package com.pridetix.geocaching.intro.recovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LoginActivity
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.login.hideKeyboard
import com.pridetix.geocaching.intro.ui.componentlibrary.observeKeyboardState
import com.pridetix.geocaching.intro.util.quickAlertDialogue
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

/**
 * The fragment that lets a user request a password reset e-mail.
 */
class RecoverPasswordFragment : BaseFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access, so vmFactory must already be injected by then. onCreate does
     * that before any view is built.
     */
    private val viewModel by viewModels<RecoverUsernameViewModel> { vmFactory }

    private val compositeSubscription = CompositeSubscription()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            DrawRecoverPasswordScreen(viewModel, ::handleInteraction)
        }
        observeKeyboardState(this, viewModel.keyboardState)
    }

    override fun onStop() {
        super.onStop()
        //Make sure that we're not leaking any view subscriptions.
        compositeSubscription.clear()
    }

    private fun handleInteraction(interaction: RecoveryAction) {
        when (interaction) {
            RecoveryAction.BackPress -> {
                // If the fragment is detached, activity is null and nothing happens. The keyboard
                // is hidden only after the back press has been dispatched.
                activity?.let {
                    it.onBackPressedDispatcher.onBackPressed()
                    it.hideKeyboard()
                }
            }
            RecoveryAction.Submit -> viewModel.submit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // no dialog is shown while the view is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted step is handed to showEvent on the main thread.
                viewModel.submitState.collectLatest { event -> showEvent(event) }
            }
        }
    }

    private fun showEvent(event: RecoveryStep) {
        // Failure, empty and idle steps show nothing. Any RecoveryStep subtype not listed here
        // shows the generic error alert.
        when (event) {
            is RecoveryStep.VerifiedStep -> {
                val dialog = MessageDialogFragment.newInstance(
                    getString(R.string.email_sent),
                    getString(R.string.password_reset_email_sent)
                )
                // The login activity is started from the dialog's own context whenever the dialog
                // is dismissed, whatever caused the dismissal.
                dialog.setDismissListener { _ ->
                    dialog.startActivity(LoginActivity.createIntent(dialog.requireContext()))
                }
                super.requireBaseActivity().showDialog(dialog)
            }
            is RecoveryStep.SentStep -> requireContext().quickAlertDialogue(
                getString(R.string.error_connection)
            )
            is RecoveryStep.FailureStep -> {}
            is RecoveryStep.EmptyStep -> {}
            is RecoveryStep.IdleStep -> {}
            is RecoveryStep.LoadingStep -> requireContext().quickAlertDialogue(
                getString(R.string.error_login_username_invalid)
            )
            else -> requireContext().quickAlertDialogue(
                getString(R.string.error_has_occurred)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills vmFactory, which must happen before onCreateView reads viewModel.
        AppComponentHolder.component.inject(this)
    }
}
