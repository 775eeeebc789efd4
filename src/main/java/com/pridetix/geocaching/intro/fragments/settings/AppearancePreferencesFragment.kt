/*
 * Shows the dark-mode appearance setting as a Compose screen, backed by a SettingsViewModel that
 * is shared across the settings navigation graph. Injection runs in onAttach, so vmFactory is set
 * before the view model is first read during composition. onCreateView switches the activity
 * theme, hides the action bar and registers a back callback, so both system back and the screen's
 * own back action navigate up. The screen reads the current setting as state and sends each
 * selection to setDarkMode, then recomposes when the new value arrives.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.ActionBar
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.util.addBackPressCallback
import com.pridetix.geocaching.intro.util.createBackCallback
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject

class AppearancePreferencesFragment : BaseFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * The view model is scoped to settings_nav_graph, so every fragment in that graph gets the
     * same instance. The factory lambda runs only on first access, which comes after injection.
     */
    private val viewModel: SettingsViewModel by navGraphViewModels(R.id.settings_nav_graph) { vmFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppComponentHolder.component.inject(this)
    }

    private fun configureActionBar(actionBar: ActionBar) {
        actionBar.hide()
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        val activity = requireActivity()
        activity.setTheme(R.style.Theme_App_NoToolbar_White)
        (activity as AppCompatActivity).setUpActionBar(::configureActionBar)
        addBackPressCallback(createBackCallback { _: OnBackPressedCallback -> navigateUp() })
        val view = ComposeView(requireContext())
        view.setContent {
            // collectAsState recomposes the screen each time darkModeSetting emits a new value.
            val setting = viewModel.darkModeSetting.collectAsState().value
            // The lambdas are remembered with the fragment as key, so recompositions pass the same
            // instances to the screen.
            val onSettingChange = remember(this) { { setting: DarkModeSetting -> viewModel.setDarkMode(setting) } }
            val onBack = remember(this) { { navigateUp() } }
            AppearancePreferencesScreen(
                selectedMode = setting,
                onSelectionChanged = onSettingChange,
                onBackPress = onBack
            )
        }
        return view
    }
}
