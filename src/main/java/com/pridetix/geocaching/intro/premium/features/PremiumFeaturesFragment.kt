/*
 * Shows the premium features screen and, when its one button is clicked, sends the user onward
 * based on the upsellSource navigation argument. The source label picks one of three kinds of
 * exit: navigating within the current graph, starting MainActivity and finishing the host
 * activity, or swapping in the settings graph. The args delegate reads the fragment's arguments,
 * so whoever navigates here must supply upsellSource, for example through
 * UpsellDirections.premiumFeaturesAction.
 */
package com.pridetix.geocaching.intro.premium.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.util.navigateToDirection
import app.ui.binding.PremiumFeaturesFragmentBinding
import app.premium.PremiumFeaturesFragmentArgs

class PremiumFeaturesFragment : BaseFragment() {
    companion object {
        /**
         * Each branch matches one exact label, so any other string, including a different casing,
         * falls through to the else branch.
         */
        private fun onUpsellItemClick(fragment: PremiumFeaturesFragment, view: View) {
            with(fragment) {
                when (args.upsellSource) {
                    "List Hub" -> {
                        // The host is finished after MainActivity starts, which removes it from
                        // the task, so pressing back does not return to the upsell screens.
                        startActivity(MainActivity.createIntent(requireContext(), true))
                        requireActivity().finish()
                    }
                    "Experimental Features" -> {
                        navigateToDirection(PremiumFeaturesDirections.experimentalFeaturesAction())
                    }
                    "Locked Cache Tray" -> {
                        startActivity(MainActivity.createIntent(requireContext(), true))
                        requireActivity().finish()
                    }

                    "Profile - Statistics" -> {
                        navigateToDirection(PremiumFeaturesDirections.statsAction())
                    }
                    "Profile - Sorting Finds" -> {
                        navigateToDirection(PremiumFeaturesDirections.findsListAction())
                    }
                    "Profile - Upsell Card" -> {
                        // Before leaving, this clears any saved back stack kept under the upsell
                        // graph's ID; unlike the other MainActivity branches, this one calls
                        // createIntent without the true flag.
                        findNavController().clearBackStack(R.id.premium_upsell_nav_graph)
                        startActivity(MainActivity.createIntent(requireContext()))
                        requireActivity().finish()
                    }

                    "Filter" -> {
                        startActivity(MainActivity.createIntent(requireContext(), true))
                        requireActivity().finish()
                    }
                    "Sort" -> {
                        navigateToDirection(PremiumFeaturesDirections.geocacheListAction())
                    }

                    "Choose Username Screen" -> {
                        // Passes the same source label on, so MainActivity's account creation intent receives
                        // the screen that opened this flow.
                        startActivity(MainActivity.createAccountCreationIntent(requireContext(), args.upsellSource))
                        requireActivity().finish()
                    }

                    "Sign Up Screen" -> {
                        startActivity(MainActivity.createAccountCreationIntent(requireContext(), args.upsellSource))
                        requireActivity().finish()
                    }

                    "Settings - Upgrade to Premium" -> {
                        findNavController().clearBackStack(R.id.premium_upsell_nav_graph)
                        // setGraph replaces the whole graph with the settings graph and null start
                        // arguments, so the user lands on that graph's start destination in the
                        // same activity and nothing is finished.
                        findNavController().setGraph(
                            findNavController().navInflater.inflate(R.navigation.settings_nav_graph),
                            null
                        )
                    }

                    else -> {
                        startActivity(MainActivity.createIntent(requireContext(), true))
                        val hostActivity = requireActivity()
                        // When the host is already a MainActivity, it stays alive while the new
                        // intent starts; any other host is finished.
                        if (hostActivity !is MainActivity) {
                            hostActivity.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolved lazily on first access, which happens in the click handler after the fragment
     * already has its arguments.
     */
    val args by navArgs<PremiumFeaturesFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (requireActivity() as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = PremiumFeaturesFragmentBinding.inflate(inflater, container, false)
        // The listener passes this fragment to the companion function, which reads args and does
        // all navigation through it.
        binding.letsGoButton.setOnClickListener { onUpsellItemClick(this, it) }

        return binding.root
    }
}
