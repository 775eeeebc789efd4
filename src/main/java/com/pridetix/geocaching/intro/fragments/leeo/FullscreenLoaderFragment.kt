/*
 * Shows a full-screen loading layout, inflated from a view binding, with no state or logic of its
 * own.
 */
package com.pridetix.geocaching.intro.fragments.leeo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import app.ui.binding.FullscreenLoaderBinding

class FullscreenLoaderFragment : Fragment() {

    /**
     * The view is inflated without attaching it to parent, because the fragment manager adds the
     * returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): ConstraintLayout = FullscreenLoaderBinding.inflate(inflater, parent, false).root

}
