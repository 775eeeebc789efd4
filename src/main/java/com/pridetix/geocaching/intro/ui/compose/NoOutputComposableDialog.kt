/*
 * Base class for full-screen dialog fragments whose whole view is the Compose content that a
 * subclass supplies in ComposableView. The theme comes from getTheme, and onCreateView styles the
 * window before it returns a ComposeView.
 */
package com.pridetix.geocaching.intro.ui.compose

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

abstract class NoOutputComposableDialog : DialogFragment() {

    @Composable
    abstract fun ComposableView()

    override fun getTheme(): Int {
        return R.style.DialogFull
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireDialog throws when the fragment has no dialog, for example when it is added as a
        // plain fragment.
        requireDialog().window?.apply {
            // An alpha of 20 out of 255 gives black at roughly 8% opacity behind the content.
            setBackgroundDrawable(ColorDrawable(Color.argb(20, 0, 0, 0)))
            attributes?.windowAnimations = R.style.DialogFull_Animated
        }
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableView()
            }
        }
    }
}
