/*
 * Supplies the profile ViewModel factory: invoke wraps the fragment as the saved-state owner, and
 * create hands off to the profile fragment's own factory with its profile arguments.
 */
package com.pridetix.geocaching.intro.profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val profileFragment: ProfileFragment
) : () -> ViewModelProvider.Factory {
    /**
     * Null fragment arguments become an empty Bundle, which serves as the saved-state handle's
     * default values.
     */
    override fun invoke() =
        SavedStateViewModelFactory(
            fragment, fragment.arguments ?: Bundle(), profileFragment
        )

    class SavedStateViewModelFactory(
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?,
        private val profileFragment: ProfileFragment
    ) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // key, modelClass and handle are ignored, so every request returns the profile
            // fragment's factory result cast to T.
            return profileFragment.factory.create(profileFragment.profileArgs) as T
        }
    }
}
