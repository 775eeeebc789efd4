/*
 * Hosts the Compose coordinate-entry screen of the hide-cache flow and wires its back, close and
 * hides-list callbacks to navigation. It shares a HideCacheViewModel scoped to the hides
 * navigation graph, so draft input, errors and the saving flag outlive this fragment while the
 * graph stays on the back stack. A coordinate picked elsewhere arrives through this back-stack
 * entry's SavedStateHandle and becomes the draft. While started, it collects the ViewModel's
 * feedback errors and shows an offline or generic error dialog. The action bar is hidden between
 * onStart and onStop.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.navigation.navOptions
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.DialogDetails
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.showDialog
import com.pridetix.geocaching.intro.util.showErrorDialog
import com.pridetix.geocaching.intro.util.showOfflineDialog
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HideCoordinatesFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory is read lazily on first access, so injection in onAttach must run before
     * anything touches viewModel.
     */
    private val viewModel: HideCacheViewModel by navGraphViewModels(R.id.hides_nav_graph) {
        viewModelFactory
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach guarantees viewModelFactory is set before any lifecycle
        // callback can resolve the ViewModel.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read initial coordinates from the fragment arguments
        val initialCoordinate = arguments?.getString("extra_initial_coords") 
            ?: arguments?.getString("initial")
        
        // Handle system back button
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Bound to viewLifecycleOwner, so the callback is removed with the view; while it is
            // registered, system back never pops directly and always goes through the change
            // check.
            showBackPressDialog()
        }
        
        return ComposeView(requireContext()).apply {
            setContent {
                drawHideCoordinates(
                    viewModel = viewModel,
                    initialCoordinate = initialCoordinate,
                    onBack = { showBackPressDialog() },
                    onClose = { handleClose() },
                    onNavigateToHidesList = { navigateToHidesList() }
                )
            }
        }
    }

    private fun handleClose() {
        // X button should always exit without confirmation
        navigateAway()
    }


    private fun showBackPressDialog() {
        // If the draft matches the currently saved formatted coordinates exactly, treat as unchanged.
        val ui = viewModel.state.value
        val saved = ui.coordinate
        val savedFormatted = saved?.let { ConversionUtils.formatCoordinates(null, it.latitude, it.longitude) }
        val draftTrim = ui.coordinateInputDraft.trim()
        // For example, a saved coordinate with a draft of "  X " counts as unchanged when "X"
        // equals the formatted saved value; with nothing saved, only a blank draft counts as
        // unchanged.
        val unchanged = when {
            saved != null -> draftTrim == savedFormatted
            else -> draftTrim.isBlank()
        }
        // Leaving silently needs no pending coordinate, no validation in progress and an unchanged
        // draft; otherwise the first dialog callback only dismisses and the second discards.
        if (ui.pendingCoordinate == null && !ui.isValidatingCoordinates && unchanged) {
            navigateAway()
            return
        }
        showDialog(
            requireContext(),
            DialogDetails.ARE_YOU_SURE,
            { /* Stay - just dismiss dialog */ },
            {
                // Discard changes and navigate
                discardAndExit()
            }
        )
    }

    /**
     * Because the ViewModel is graph-scoped, clearing here keeps a discarded draft and its errors
     * from reappearing when the screen is opened again.
     */
    private fun discardAndExit() {
        // Clear any validation errors and input before navigating away
        viewModel.clearErrors()
        viewModel.clearCoordinateInput()
        navigateAway()
    }

    private fun resetLoadingOnRetry() {
        viewModel.setSaving(false)
        // Fragment stays open, no navigation happens
    }

    private fun resetLoadingOnDismiss() {
        viewModel.setSaving(false)
        // Fragment stays open, no navigation happens
    }

    private fun navigateAway() {
        // A detached fragment has no NavController to use, and findNavController throws
        // IllegalStateException when none is found, so both cases simply return.
        if (!isAdded) return
        
        // A missing key reads as false, and null arguments compare unequal to true, so the
        // pop-back path is the default.
        val fromTypeSelection = arguments?.getBoolean("fromTypeSelection") == true
        val navController = try {
            findNavController()
        } catch (_: IllegalStateException) {
            return
        }

        if (!fromTypeSelection) {
            // Not launched from type selection → just pop back
            try {
                navController.popBackStack()
            } catch (_: Throwable) {
            }
            return
        }

        // Launched as part of Type flow → return to HideSelectionFragment (Traditional)
        // and clear the coordinates step from the back stack.
        try {
            // popUpTo with inclusive removes this destination, so back from the selection screen
            // does not return here.
            navController.navigate(
                R.id.hideSelectionFragment,
                bundleOf(
                    "mode" to "Type",
                    "preselected" to getString(R.string.cache_type_traditional)
                ),
                navOptions {
                    popUpTo(R.id.hideCoordinatesFragment) { inclusive = true }
                }
            )
        } catch (_: Throwable) {
            // Navigation failures are ignored
        }
    }

    /**
     * Unlike navigateAway, this call is not wrapped, so a navigation failure propagates.
     */
    private fun navigateToHidesList() {
        // Navigate to HidesList Coordinates tab in reporting mode
        findNavController().navigate(
            R.id.hidesListFragment,
            bundleOf(
                "openCoordinatesTab" to true,
                "fromHidesTab" to true,
                "isSelectingCoordinate" to true
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Observe the coordinate selection result
        // Use currentBackStackEntry's SavedStateHandle to receive back-stack results
        val currentBackStackEntry = findNavController().currentBackStackEntry
        val savedStateHandle = currentBackStackEntry?.savedStateHandle
        // LiveData delivers only while the view lifecycle is at least started, so a result written
        // while away is applied on return.
        savedStateHandle?.getLiveData<String>("coordinate_selected")?.observe(viewLifecycleOwner) { coordinateString ->
            onCoordinateSelected(coordinateString)
        }
    }

    private fun onCoordinateSelected(coordinateString: String?) {
        // Null or blank results are ignored and leave the current draft untouched.
        if (coordinateString.isNullOrBlank()) return
        viewModel.setCoordinateInputDraft(coordinateString)
        // Removing the key after use stops LiveData from replaying the same coordinate onto the
        // draft when the view is recreated.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { sh -> sh.remove<String>("coordinate_selected")
        }
    }

    companion object {}

    /**
     * Holds the error collector so a repeated onStart can cancel the previous one and keep a
     * single collector.
     */
    private var feedbackJob: Job? = null

    override fun onStart() {
        super.onStart()
        requireActivity().setUpActionBar {
            hide()
        }
        feedbackJob?.cancel()
        feedbackJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.feedbackErrors
                    .collectLatest { e ->
                        val ctx = requireContext()
                        // Errors that are not a ThrowableWrapper leave f null and fall to the
                        // generic error dialog.
                        val tw = e as? NetworkFailure.ThrowableWrapper
                        val f = tw?.failure
                        when (f) {
                            NetworkFailure.NoConnection -> {
                                // The saving flag stays true while a dialog is open and is reset
                                // only by its dismiss callback, so the screen keeps its loading
                                // state until the user responds.
                                viewModel.setSaving(true)
                                ctx.showOfflineDialog(false, onDismiss = {
                                    resetLoadingOnRetry()
                                })
                            }
                            else -> {
                                viewModel.setSaving(true)
                                ctx.showErrorDialog(false, onDismiss = {
                                    resetLoadingOnDismiss()
                                })
                            }
                        }
                    }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Restores the action bar hidden in onStart for whichever screen becomes visible next.
        requireActivity().setUpActionBar {
            show()
        }
    }
}
