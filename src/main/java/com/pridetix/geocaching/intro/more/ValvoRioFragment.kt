/*
 * Shows a Compose screen inside a fragment: a scaffold holding a tip card and a list of help
 * actions, both of which navigate to the tips screen. The action bar is set up each time the
 * fragment resumes.
 */
package com.pridetix.geocaching.intro.more

import actions.SettingsActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.IntroBaseFragment
import com.pridetix.geocaching.intro.ui.compose.GeocacheTip
import com.pridetix.geocaching.intro.util.setUpActionBar
import w1.g_2

class ValvoRioFragment : IntroBaseFragment() {

    /**
     * Follows the generated navigation direction to the tips fragment; both the tip card and the
     * action list call this.
     */
    private fun navigateToTips() {
        findNavController().navigate(ValvoRioDirections.actionValvoRioFragmentToTipsFragment())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Builds a ComposeView on the inflater's context instead of inflating XML, so the
        // container is not used.
        return ComposeView(inflater.context).apply {
            setContent {
                // The scaffold's insets pad the column and are also handed to SettingsActivity.
                Scaffold { innerPadding ->
                    Column(
                        modifier = Modifier.padding(innerPadding)
                    ) {
                        GeocacheTip(
                            caption = g_2.c(R.string.tips_for_finding_a_cache),
                            onClick = { navigateToTips() }
                        )

                        // Every help action leads to the same tips screen
                        SettingsActivity(
                            paddingValues = innerPadding,
                            onActionItemClick = { navigateToTips() }
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the action bar is set up again after returning from the tips
        // screen; it is skipped when the fragment has no activity.
        activity?.setUpActionBar { l() }
    }
}
