/*
 * Shows a full-screen Compose picker for one hide attribute (difficulty, terrain, size or type)
 * and hands the chosen title and value back to the previous navigation entry. The mode and an
 * optional preselected value come from fragment arguments, each read under two possible keys. A
 * pick stores a bundle in the previous entry's saved state and pops this screen. System back and
 * the in-content back action both go through handleBack. The action bar is hidden while the
 * fragment is started.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject

class HideSelectionFragment : Fragment() {

    /**
     * Constant names travel as strings and are parsed with Mode.valueOf, so renaming one breaks
     * callers that pass it.
     */
    enum class Mode {
        Difficulty,
        Terrain,
        Size,
        Type
    }

    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    /**
     * Injection runs before super.onAttach so analyticsRepo is set before any view or click
     * handler uses it.
     */
    override fun onAttach(context: Context) {
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The prefixed key wins over the plain one; with neither, Difficulty is used.
        val modeName = requireArguments().getString("extra_hide_selection_mode")
            ?: requireArguments().getString("mode")
            ?: Mode.Difficulty.name
        // Throws IllegalArgumentException for a string matching no constant, including a case
        // mismatch.
        val mode = Mode.valueOf(modeName)
        // Null means nothing is preselected.
        val preselected = requireArguments().getString("extra_hide_selection_preselected")
            ?: requireArguments().getString("preselected")
        val exitToOriginOnBack = requireArguments().getBoolean("exitToOriginOnBack", false)

        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) { handleBack(mode, exitToOriginOnBack) }

        return ComposeView(requireContext()).apply {
            setContent {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = AppTheme.colors.background.asColor(),
                ) { paddingValues ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues),
                        contentAlignment = Alignment.Center
                    ) {
                        SelectionContent(
                            mode = mode,
                            selected = preselected,
                            onBack = { handleBack(mode, exitToOriginOnBack) },
                            onStartHide = {
                                analyticsRepo.logStartHide(it)
                            },
                            onSelected = { title, value ->
                                setResultAndPop(mode, title, value)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * For Type, returns to hidesListFragment, keeping it, and pops just this screen if that
     * destination is not on the stack. Other modes pop one entry unless exitToOriginOnBack asks
     * for the same return to hidesListFragment with the same fallback.
     */
    private fun handleBack(mode: Mode, exitToOriginOnBack: Boolean) {
        val navController = findNavController()
        if (mode == Mode.Type) {
            if (!navController.popBackStack(R.id.hidesListFragment, false)) {
                if (requireArguments().getBoolean(EXTRA_FROM_MAIN_MAP, false)) {
                    navController.popBackStack()
                } else {
                    navController.popBackStack()
                }
            }
            return
        }

        if (!exitToOriginOnBack) {
            navController.popBackStack()
            return
        }

        if (!navController.popBackStack(R.id.hidesListFragment, false)) {
            navController.popBackStack()
        }
    }

    /**
     * Example: picking in Terrain mode stores a bundle whose EXTRA_MODE is "Terrain". With no
     * previous entry nothing is stored, but the screen is still popped.
     */
    private fun setResultAndPop(mode: Mode, title: String, value: String) {
        val result = bundleOf(
            EXTRA_MODE to mode.name,
            EXTRA_TITLE to title,
            EXTRA_VALUE to value
        )
        findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
            ?.set(RESULT_KEY, result)
        findNavController().popBackStack()
    }

    override fun onStart() {
        super.onStart()
        requireActivity().setUpActionBar {
            hide()
        }
    }

    /**
     * Restores the action bar hidden in onStart once the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar {
            show()
        }
    }

    companion object {
        private const val EXTRA_MODE = "HideSelectionFragment.EXTRA_MODE"
        private const val EXTRA_TITLE = "HideSelectionFragment.EXTRA_TITLE"
        private const val EXTRA_VALUE = "HideSelectionFragment.EXTRA_VALUE"
        private const val EXTRA_FROM_MAIN_MAP = "fromMainMap"
        /**
         * Key under which the previous entry's savedStateHandle receives the picked bundle.
         */
        private const val RESULT_KEY = "hide_selection_result"
    }
}
