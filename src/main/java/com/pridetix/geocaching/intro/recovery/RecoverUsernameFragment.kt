/*
 * Shows a Compose form where the user enters an email to recover a username, backed by a view
 * model built from an injected factory. The form reads the view model's field, keyboard, button
 * and loading state. Back and submit actions from the form go through handleEvent. Submission
 * results arrive as RecoveryStep values, collected while the view is at least STARTED, and each
 * becomes a message dialog. For a verified step, dismissing the dialog opens the login screen.
 */
package com.pridetix.geocaching.intro.recovery

import android.os.Bundle
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LoginActivity
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.login.hideKeyboard
import com.pridetix.geocaching.intro.ui.componentlibrary.observeKeyboardState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.util.EmailPattern
import com.pridetix.geocaching.intro.util.isValidEmail
import com.pridetix.geocaching.intro.util.showMessageDialog
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RecoverUsernameFragment : BaseFragment() {

    /**
     * Injection must happen here, before the lazy viewModel is first read in onCreateView;
     * otherwise reading the lateinit vmFactory throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)
    }

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * Built lazily on first access and scoped to this fragment, so it keeps its state across view
     * recreation.
     */
    val viewModel by viewModels<RecoverEmailViewModel> { vmFactory }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The initial values passed to collectAsState apply until the flows emit, so the button
        // starts disabled and loading starts false.
        return ComposeView(requireContext()).apply {
            setContent {
                // validateField marks input the email pattern rejects, for example text with no
                // domain part, as ERROR with the invalid-format message; anything it accepts
                // returns ENABLED with an empty message.
                DrawRecoveryScreen(
                    RecoveryFormValues(
                        R.string.retrieve_username,
                        R.string.email_address_sentencecase,
                        R.string.recover_username_message2
                    ),
                    formState = RecoveryFormState(
                        fieldState = viewModel.fieldState,
                        keyboardState = viewModel.keyboardState.collectAsState(),
                        buttonDisabled = viewModel.buttonDisabled.collectAsState(true),
                        loading = viewModel.submitStatus.collectAsState(false)
                    ),
                    onValueChanged = viewModel::refreshValid,
                    interaction = ::handleEvent,
                    validateField = {
                        if(!EmailPattern.INSTANCE.isValidEmail(it))
                            Pair(TextEntryFieldState.ERROR, getString(R.string.error_email_invalid_format)) else
                            Pair(TextEntryFieldState.ENABLED, "")
                    }
                )
            }
            // Links this view's keyboard visibility to the keyboardState flow that the form state
            // also collects.
            observeKeyboardState(this, viewModel.keyboardState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle stops collecting when the view drops below STARTED and starts again on
        // return, so no dialog is shown while the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.submitState.collectLatest(::handleState)
            }
        }
    }

    private fun handleEvent(action: RecoveryAction) {
        when (action) {
            RecoveryAction.BackPress -> {
                // If the fragment is detached, activity is null and the back action is dropped.
                activity?.let { activity ->
                    activity.onBackPressedDispatcher.onBackPressed()
                    activity.hideKeyboard()
                }
            }
            RecoveryAction.Submit -> viewModel.submit()
        }
    }

    /**
     * Steps that are not listed fall through to the empty else branch and show nothing.
     */
    private fun handleState(step: RecoveryStep) {
        when (step) {
            RecoveryStep.IdleStep -> requireContext().showMessageDialog(
                getString(R.string.email_address_already_validated)
            )
            RecoveryStep.SentStep -> requireContext().showMessageDialog(
                getString(R.string.error_connection)
            )
            RecoveryStep.ErrorStep -> requireContext().showMessageDialog(
                getString(R.string.error_failed_link_accounts)
            )
            RecoveryStep.ExpiredStep -> requireContext().showMessageDialog(
                getString(R.string.error_has_occurred)
            )
            RecoveryStep.SuccessStep -> requireContext().showMessageDialog(
                getString(R.string.error_email_domain_banned)
            )
            is RecoveryStep.VerifiedStep -> {
                val dialog = MessageDialogFragment.newInstance(
                    getString(R.string.email_sent),
                    getString(R.string.username_recovery_email_sent)
                )
                // The listener receives the dialog itself, so the login launch can use the
                // dialog's context.
                dialog.setDismissListener { di -> openLoginOnDismiss(dialog, di) }
                requireBaseActivity().showDialog(dialog)
            }
            RecoveryStep.LoadingStep -> requireContext().showMessageDialog(
                getString(R.string.error_login_email_no_account)
            )
            // The remaining steps need no feedback here.
            else -> {}
        }
    }

    private fun openLoginOnDismiss(dialog: MessageDialogFragment, di: DialogInterface) {
        dialog.apply {
            // Starts LoginActivity on top of the current task.
            startActivity(LoginActivity.createIntent(requireContext()))
        }
    }
}
