package com.pridetix.geocaching.intro.fragments.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.util.setUpFragmentActivityActionBar
import javax.inject.Inject
import kotlinx.coroutines.launch

class EmailPreferencesFragment : BaseFragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private val viewModel: EmailPreferencesViewModel by viewModels { vmFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setUpFragmentActivityActionBar(requireActivity()) {
            l()
        }

        return ComposeView(requireContext()).apply {
            // A view id lets the framework save and restore this view's state.
            id = R.id.email_preferences_fragment
            setContent {
                with(viewModel) {
                    emailPreferencesScreen(prefsStateFlow, destinationFlow, destinationVisibleFlow) {
                        handleAction(it)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Edits are saved whenever the fragment is paused, not only on back.
        viewModel.trySaveChangesOnPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireActivity()) {
            setTheme(R.style.Theme_App_NoToolbar_White)
            // The callback is tied to this fragment's lifecycle, so it is removed with it. Back
            // first closes an open overlay and only navigates up when none is showing.
            onBackPressedDispatcher.addCallback(this@EmailPreferencesFragment) {
                if (!goBack()) {
                    findNavController().navigateUp()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before the first viewModel access. The viewModels factory lambda reads
        // vmFactory, and reading a lateinit before injection throws.
        Injector.component().inject(this)
        viewModel.loadPrefs()
    }

    // Closes an open destination overlay after saving; returns false when none is showing.
    private fun goBack(): Boolean =
        if (viewModel.destinationVisibleFlow.value) {
            // This coroutine runs asynchronously. goBack has already returned true, and the
            // overlay hides only after the save finishes. Destroying the fragment cancels both
            // steps.
            lifecycleScope.launch {
                viewModel.saveChangesIfNeeded()
                viewModel.hideDestination()
            }
            true
        } else {
            false
        }

    private fun handleAction(action: EmailPreferencesAction) {
        when (action) {
            is UpdateMessageCenterPreferences ->
                viewModel.setMessageCenterOption(action.newValue)
            is ToggleEdAndPromoAction ->
                viewModel.setNotificationsEnabled(action.enabled)
            is ToggleMentionsAction ->
                viewModel.setPromotionsEnabled(action.enabled)
            is SelectOverlayAction ->
                viewModel.setDestination(action.destination)
            DismissOverlayEvent ->
                viewModel.hideDestination()
            RetryLoadEvent ->
                viewModel.loadPrefs()
            is UpdateNewsletterPreferences ->
                viewModel.updateLanguage(action.enabled, action.language)
            is DismissAction -> {
                // This is handled the same way as a system back press.
                if (!goBack()) {
                    findNavController().navigateUp()
                }
            }
            BackAction ->
                findNavController().navigateUp()
        }
    }
}
