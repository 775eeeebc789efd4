/*
 * Builds the generic error screen entirely in Compose, with no XML layout. A full-width column,
 * aligned to the top and centred horizontally, holds one icon, text and call-to-action element.
 * Tapping it sends a back press through the activity's dispatcher, so the retry label leads to
 * whatever back handling the activity has.
 */
package com.pridetix.geocaching.intro.fragments.leeo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.ImageTextCta

/**
 * Shows a generic loading error; its retry action dispatches a back press.
 */
class GenericErrorFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        // The ComposeView is created from the fragment's context, so the fragment must be attached
        // when onCreateView runs.
        return ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The fragment is the remember key, so the same lambda instance survives
                    // recompositions and is rebuilt only if a different fragment instance owns the
                    // composition.
                    val onClick = remember(this@GenericErrorFragment) {
                        {
                            // The activity is looked up when the tap happens, not when the lambda
                            // is built, so the fragment must still be attached at that moment.
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }
                    // Resource IDs are passed rather than resolved strings, and the tap handler is
                    // the remembered lambda above.
                    ImageTextCta(
                        iconResId = R.drawable.alert,
                        blurbResId = R.string.error_could_not_be_loaded,
                        ctaLabelResId = R.string.tap_to_retry,
                        onClickCta = onClick
                    )
                }
            }
        }
    }
}
