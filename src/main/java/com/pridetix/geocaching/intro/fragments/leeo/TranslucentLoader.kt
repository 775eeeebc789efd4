/*
 * Shows a loader layout inside a dialog whose window background is made transparent, so only the
 * loader's own drawing covers the screen.
 */
package com.pridetix.geocaching.intro.fragments.leeo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.pridetix.geocaching.intro.R

/**
 * A simple {@link DialogFragment} with a transparent window background showing a loader
 */

class TranslucentLoader : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.loader_translucent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, when the dialog window can be reached; without it the
        // dialog's default window background would show around the loader.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
