/*
 * Hosts a Compose screen where the player enters an email address so the validation email can be
 * sent again. Injection runs in onCreate before anything reads the viewModels delegate, because
 * that delegate needs the lateinit factory. The view model's field, keyboard, button and submit
 * state feed a shared recovery form. Taps come back through handleInteraction, which either
 * submits or goes back. Results arrive on submitState while the view is started, and each step
 * either opens a dialog or is ignored.
 */
package com.pridetix.geocaching.intro.recovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.login.hideKeyboard
import com.pridetix.geocaching.intro.ui.componentlibrary.observeKeyboardState
import com.pridetix.geocaching.intro.util.showMessageDialog
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.util.EmailPattern
import com.pridetix.geocaching.intro.util.isValidEmail

/**
 * Fragment for entering email to resend for email verification
 */
class ResendEmailFragment : BaseFragment() {

    /**
     * Set by the inject call in onCreate. Reading viewModel before that throws, since the lateinit
     * factory is still unset.
     */
    @Inject
    lateinit var vmFactory : ViewModelProvider.Factory
    /**
     * The view model is created lazily on first access, using the injected factory.
     */
    val viewModel: ResendEmailViewModel by viewModels { vmFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)
        val activity = requireActivity()
        if (activity is AppCompatActivity) {
            // Only an AppCompatActivity has a support action bar to hide; any other host activity
            // keeps its bar.
            activity.supportActionBar?.hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext()).apply {
            setContent { showResendEmailScreen(viewModel, ::handleInteraction) }
        }
        observeKeyboardState(view, viewModel.keyboardState)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to the view lifecycle, not the fragment's. It stops when the view
        // drops below STARTED and restarts on return, so no dialog opens while stopped or after
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.submitState.collectLatest { showResult(it) }
            }
        }
    }

    private fun handleInteraction(action: RecoveryAction) {
        when (action) {
            RecoveryAction.Submit -> viewModel.submit()
            RecoveryAction.BackPress -> {
                activity?.let {
                    // The activity is null once the fragment is detached, and then neither back
                    // navigation nor keyboard hiding happens.
                    it.onBackPressedDispatcher.onBackPressed()
                    it.hideKeyboard()
                }
            }
        }
    }

    /**
     * Turns each submit step into user feedback. VerifiedStep opens a titled dialog through the
     * base activity, and any step not matched by a branch gets the generic error message.
     */
    private fun showResult(step: RecoveryStep) {
        when (step) {
            RecoveryStep.IdleStep -> requireContext().showMessageDialog(getString(R.string.email_address_already_validated))
            // The empty step shows nothing.
            RecoveryStep.EmptyStep -> return
            RecoveryStep.LoadingStep -> requireContext().showMessageDialog(getString(R.string.error_login_email_no_account))
            RecoveryStep.SentStep -> requireContext().showMessageDialog(getString(R.string.error_connection))
            is RecoveryStep.VerifiedStep -> requireBaseActivity().showDialog(MessageDialogFragment.newInstance(getString(R.string.email_sent), getString(R.string.validation_reminder_message2)))
            // The failure step shows nothing.
            RecoveryStep.FailureStep -> return
            else -> requireContext().showMessageDialog(getString(R.string.error_has_occurred))
        }

    }
}

/** Draws the screen for resending the validation email to the address the player enters. */
@Composable
fun showResendEmailScreen(viewModel: ResendEmailViewModel, onAction: (RecoveryAction) -> Unit) {
    DrawResendEmailScreen(viewModel, onAction)
}

@Composable
private fun DrawResendEmailScreen(
    viewModel: ResendEmailViewModel,
    onAction: (RecoveryAction) -> Unit
) {
    // stringResource can only be called during composition, so the message is resolved here and
    // captured by the validator lambda.
    val errorMessage = stringResource(R.string.error_email_invalid_format)

    // Until the flows emit, the button starts disabled (true) and the submit status starts false.
    DrawRecoveryScreen(
        RecoveryFormValues(
            R.string.resend_email,
            R.string.email_address_sentencecase,
            R.string.resend_validation_email_message
        ),
        RecoveryFormState(
            viewModel.fieldState,
            viewModel.keyboardState.collectAsState(),
            viewModel.buttonDisabled.collectAsState(true),
            viewModel.submitStatus.collectAsState(false)
        ),
        viewModel::refreshValid,
        onAction,
        { text -> validateEmailField(errorMessage, text) }
    )
}

/**
 * Returns a state and message pair. For example, "abc" fails the pattern and yields ERROR with the
 * invalid-format message, while a valid address yields ENABLED with an empty message.
 */
private fun validateEmailField(errorMessage: String, text: String) =
        if (!EmailPattern.INSTANCE.isValidEmail(text)) {
            TextEntryFieldState.ERROR to errorMessage
        } else {
            TextEntryFieldState.ENABLED to ""
        }
