/*
 * Shows a geocache hint in a full-screen dialog with a transparent background, reading the text
 * that newInstance stores in the arguments under HINT_TEXT. onViewCreated picks what to show: an
 * empty hint is replaced by the empty-state string, a hint over 250 characters is shortened, and
 * the "more at" text view stays visible only in that long case. Tapping the OK button or the
 * background closes the dialog, allowing state loss.
 */
package com.pridetix.geocaching.intro.geocachedetails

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

class HintDialogFragment : GeocachingDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_hint, container)
    }

    override fun onResume() {
        // Done in onResume, when the dialog window exists, so the dialog fills the screen without
        // the default window background.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument is handled like an empty hint.
        var hintText = requireArguments().getString(HINT_TEXT) ?: ""
        if (hintText.isEmpty()) {
            hintText = view.context.getString(R.string.cd_subpage_empty_state_hint)
            view.findViewById<TextView>(R.id.text_view_more_at_geocaching)!!.visibility = View.GONE

        } else if (hintText.length > 250) {
            // Long hints are cut off; the "more" link stays visible
            hintText = hintText.take(250) + "..."
        } else {
            view.findViewById<TextView>(R.id.text_view_more_at_geocaching)!!.visibility = View.GONE
        }
        // For example, a 300-character hint becomes its first 250 characters plus "...", 253 in
        // all, while a hint of exactly 250 stays whole and hides the link.
        view.findViewById<TextView>(R.id.text_view_hint_copy)!!.text = hintText
        view.findViewById<TextView>(R.id.button_ok_cta)!!.setOnClickListener { this.dismissAllowingStateLoss() }
        view.findViewById<LinearLayout>(R.id.dialog_background)!!.setOnClickListener { this.dismissAllowingStateLoss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val HINT_TEXT = "com.pridetix.geocaching.intro.GeocacheDetails.HintDialogFragment.HINT_TEXT"

        /**
         * The hint goes into the arguments Bundle so it is still there if the fragment is
         * recreated.
         */
        fun newInstance(hintText: String): HintDialogFragment {
            val fragment = HintDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(HINT_TEXT, hintText)
            }
            return fragment
        }
    }
}
