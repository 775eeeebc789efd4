/*
 * Shows the navigation settings screen as a Compose UI hosted inside a fragment. The view-model
 * factory is injected in onCreate, and the view model is built lazily from it on first access.
 * onCreateView sets up the activity's action bar, then returns a ComposeView listing two groups of
 * settings, both read from the view model. Each toggle change is sent back to the view model's
 * interact method.
 */
package com.pridetix.geocaching.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.settings.NavPreferencesViewModel
import com.pridetix.geocaching.intro.fragments.settings.SettingItem.ToggleItem
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.TextOnlySettingsLinks
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject

class NavigationPreferencesFragment : BaseFragment(){
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * Lazy delegate: the view model is created only on first access, which must come after
     * onCreate has injected vmFactory, or the lateinit read throws.
     */
    val viewModel: NavPreferencesViewModel by viewModels { vmFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so vmFactory is already set when the base
        // fragment's creation runs.
        AppComponentHolder.getComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The action bar title reuses the navigation header string, with an up arrow shown as the
        // home indicator.
        requireActivity().setUpActionBar {
            title = getString(R.string.settings_section_header_navigation)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.arrow_back_white)
        }

        return ComposeView(requireContext()).apply {
            setContent {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = AppTheme.colors.surface.asColor()
                ) {
                    // padding(it) applies the Scaffold's content padding, and the column gets the
                    // background colour over the Scaffold's surface-coloured container.
                    Column(
                        modifier = Modifier
                            .background(AppTheme.colors.background.asColor())
                            .padding(it),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The first group lists the view model's toggleSettings under the distance
                        // header; the lambda gets the changed setting and its new state and passes
                        // both on, with the setting cast to ToggleItem.
                        TextOnlySettingsLinks(
                            title = R.string.settings_section_header_distance,
                            settings = viewModel.toggleSettings,
                            interaction = { setting, enabled ->
                                viewModel.interact(
                                    setting as ToggleItem,
                                    enabled
                                )
                            }
                        )
                        StandardDivider(false)
                        // The second group lists viewModel.settings under the navigation header,
                        // and its changes reach interact the same way.
                        TextOnlySettingsLinks(
                            title = R.string.settings_section_header_navigation,
                            settings = viewModel.settings,
                            interaction = { setting, enabled ->
                                viewModel.interact(
                                    setting as ToggleItem,
                                    enabled
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
