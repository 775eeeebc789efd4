/*
 * Hosts the offline error screen in a ComposeView. Its retry callback is remembered per fragment
 * instance and forwards to the activity's back-press dispatcher, so leaving this screen goes
 * through the normal back handling.
 */
package com.pridetix.geocaching.intro.fragments.leeo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.pridetix.geocaching.intro.ui.compose.fullScreenError

/**
 * Shows the offline error screen; its action dispatches a back press.
 */
class OfflineErrorFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                val onClick = remember(this@OfflineErrorFragment) {
                    {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
                // null is passed as the first argument, and the back-press lambda is the retry
                // handler.
                fullScreenError(null, onRetry = onClick)
            }
        }
    }
}
