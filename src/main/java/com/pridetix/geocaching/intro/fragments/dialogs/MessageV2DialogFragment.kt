/*
 * Shows a full-screen message with a title, body text and an OK control, using its own layout
 * rather than an alert. The factory puts title, text and a selectable flag into the arguments, and
 * onViewCreated reads them back. The frameless transparent style and the window changes in
 * onResume let the layout's own background fill the screen. Tapping either the OK control or that
 * background dismisses.
 */
package com.pridetix.geocaching.intro.fragments.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment

class MessageV2DialogFragment : GeocachingDialogFragment() {

    companion object {

        private val titleKey = "extra_title"
        private val textKey = "extra_text"
        private val selectableKey = "extra_selectable"

        @JvmStatic
        fun createWithArgs(title: String, text: String, textSelectable: Boolean) =
            MessageV2DialogFragment().apply {
                arguments = Bundle().apply {
                    putString(titleKey, title)
                    putString(textKey, text)
                    putBoolean(selectableKey, textSelectable)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is built, because the style and theme are applied when
        // onCreateDialog creates it.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
        R.layout.dialog_fragment_message_v2, container
    )

    override fun onResume() {
        val window = dialog?.window
        window?.run {
            // Sets the window size on each resume so the layout covers the whole screen instead of
            // wrapping its content.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Clears the default window background so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = requireArguments().getString(titleKey)
        val text = requireArguments().getString(textKey)
        // A missing flag reads as false, which leaves the body text not selectable.
        val textSelectable = requireArguments().getBoolean(selectableKey)
        // These lookups throw if the inflated layout lacks any of the ids.
        val textView = view.findViewById<TextView>(R.id.text_view_title)!!
        textView.text = title
        val paragraphView = view.findViewById<TextView>(R.id.text_view_text)!!
        paragraphView.text = text
        paragraphView.setTextIsSelectable(textSelectable)
        view.findViewById<TextView>(R.id.button_ok_cta)!!
            .setOnClickListener { dismiss() }
        // The root background is clickable as well, so a tap on it closes the dialog the same way
        // as OK.
        view.findViewById<LinearLayout>(R.id.dialog_background)!!
            .setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
