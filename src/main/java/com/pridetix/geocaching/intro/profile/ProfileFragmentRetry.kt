/*
 * Adapts retry into a () -> Unit that dismisses the fragment view model's error.
 */
package com.pridetix.geocaching.intro.profile

internal class ProfileFragmentRetry(private val fragment: ProfileFragment) : () -> Unit {
    fun retry() {
        fragment.viewModel.dismissError()
    }

    override fun invoke() {
        retry()
    }
}
