/*
 * Each helper gets the fragment's NavController and follows a global action to the generic error,
 * translucent loader or offline error destination; findNavController throws if the fragment is
 * outside a NavHostFragment.
 */
package com.pridetix.geocaching.intro.util

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.R

fun navigateToGenericError(fragment: Fragment) {
    NavHostFragment.findNavController(fragment).navigate(R.id.action_global_genericErrorFragment)
}

fun navigateToTranslucentLoader(fragment: Fragment) {
    NavHostFragment.findNavController(fragment).navigate(R.id.action_global_translucentLoader)
}

fun navigateToOfflineError(fragment: Fragment) {
    NavHostFragment.findNavController(fragment).navigate(R.id.action_global_offlineErrorFragment)
}
