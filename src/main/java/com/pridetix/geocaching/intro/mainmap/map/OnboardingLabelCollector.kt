/*
 * Shows a profile info dialog for the label through the child fragment manager, then clears the
 * selected pin in the view model.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.profile.ProfileInfoDialog

internal suspend fun MapLibreFragment.collectOnboardingLabel(label: String) {
    val profileDialog = ProfileInfoDialog.newInstance(label, "Map")
    profileDialog.show(childFragmentManager, "OnboardingDialog")
    mapViewModel.clearSelectedPin()
}
