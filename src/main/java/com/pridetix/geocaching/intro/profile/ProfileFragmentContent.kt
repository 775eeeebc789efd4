package com.pridetix.geocaching.intro.profile

import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.main.MainActivity

class ProfileFragmentContent(private val fragment: ProfileFragment) {
    @Composable
    fun composeContent() {
        // Interactions go straight to the fragment's handler; only up navigation is wrapped.
        ProfileScreen(
            viewModel = fragment.viewModel,
            onInteract = fragment::handleInteraction,
            navigateUp = { fragment.navigateBackOrMain() }
        )
    }

    // Opens the main screen when the profile came from a deep link, otherwise goes back.
    private fun ProfileFragment.navigateBackOrMain() {
        if (readFromOtherProfileDeepLink()) {
            startActivity(MainActivity.createIntent(requireContext(), true))
        } else {
            // Going through the dispatcher lets registered back callbacks run before the default
            // back behaviour.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
