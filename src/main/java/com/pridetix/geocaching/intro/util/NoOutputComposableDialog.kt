/*
 * A DialogFragment base that hosts Compose UI. onCreateView gives the dialog window a faint black
 * background and an animation style, then returns a ComposeView showing the subclass's
 * ComposableView. Subclasses supply only that composable and read their input from arguments.
 */
package com.pridetix.geocaching.intro.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.pridetix.geocaching.intro.R

/**
 * See [OkDialog] and [CompactFullScreenLoadingDialog] for an example on how to use this
 */
abstract class NoOutputComposableDialog : DialogFragment() {

    override fun getTheme(): Int {
        return R.style.DialogFull
    }

    /**
     * Create the ComposableView override here.
     */
    @Composable
    abstract fun ComposableView()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireDialog throws if no dialog exists yet, and its window can still be null, hence
        // the check.
        val dialog = requireDialog()
        val window = dialog.window
        if (window != null) {
            // Alpha 20 out of 255 on black gives only a light dimming of what lies behind.
            val backgroundColor = Color.argb(20,0,0,0)
            window.setBackgroundDrawable(ColorDrawable(backgroundColor))
            window.attributes?.windowAnimations = R.style.DialogFull_Animated
        }

        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                ComposableView()
            }
        }
    }
}
