/*
 * Shows a full-screen tutorial overlay that explains either Found It or Did Not Find, chosen by a
 * log type id passed as a ref code. A single OK button closes it. newInstance stores the code only
 * when it is non-null, and onViewCreated reads it back with getInt, which yields 0 when the key is
 * absent. getTutorialForRefCode then maps that number onto one of the two TutorialBody objects.
 * The binding is inflated in onCreateView, which must run before onViewCreated sets the text and
 * the click listener.
 */
package com.pridetix.geocaching.intro.fragments.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import app.databinding.MapPinLogOnboardingBinding
import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.R

/**
 * DialogFragment for having Found It or Didn't Find It tutorial dialogs
 */

class PinLogOnboardDialogFragment : DialogFragment() {

    companion object {

        /**
         * A null refCode leaves the key unset, so it is later read as 0 and matched like any other
         * number.
         */
        fun newInstance(
            refCode: Int?
        ): PinLogOnboardDialogFragment {
            val fragment = PinLogOnboardDialogFragment()
            val args = Bundle()

            if (refCode != null)
                args.putInt("PinLogOnboardDialogFrag.REF_CODE", refCode)

            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: MapPinLogOnboardingBinding

    /**
     * Each tutorial pairs the log type id it answers to with the string resource shown as its
     * body.
     */
    sealed class TutorialBody(val logTypeId: Int, @StringRes val bodyResId: Int) {
        object FoundIt : TutorialBody(
            GeocacheLogType.FOUND_IT.b(),
            R.string.tutorial_found_it_body
        )

        object DidNotFind : TutorialBody(
            GeocacheLogType.DID_NOT_FIND.b(),
            R.string.tutorial_dnf_body
        )
    }

    /**
     * Both the body text and the button label come from resources at bind time. The binding must
     * already be inflated.
     */
    private fun bindTutorialContent(tutorialBody: TutorialBody) {
        binding.dialogView.bodyText.text = getString(tutorialBody.bodyResId)
        binding.dialogView.okButton.text = getString(R.string.ok)
    }

    private fun onDismissClicked(v: View) {
        dismiss()
    }

    // Any ref code other than Found It falls back to the Did Not Find tutorial
    private fun getTutorialForRefCode(refCode: Int): TutorialBody {
        // Starting from DidNotFind makes that the answer for every code that matches neither id.
        var tutorial: TutorialBody = TutorialBody.DidNotFind

        when (refCode) {
            TutorialBody.FoundIt.logTypeId -> tutorial = TutorialBody.FoundIt
            TutorialBody.DidNotFind.logTypeId -> tutorial = TutorialBody.DidNotFind
        }

        return tutorial
    }

    //region Base Dialog Overrides
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MapPinLogOnboardingBinding.inflate(inflater, container, false)
        // This works in onCreateView because DialogFragment creates its dialog before inflating
        // the view. Alpha 80 out of 255 gives a translucent black backdrop behind the content.
        val window = requireDialog().window
        window?.setBackgroundDrawable(ColorDrawable(Color.argb(80, 0, 0, 0)))
        window?.attributes?.windowAnimations = R.style.DialogFull_Animated
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.dialogView.okButton.setOnClickListener {
            onDismissClicked(it)
        }
        bindTutorialContent(
            getTutorialForRefCode(
                requireArguments().getInt("PinLogOnboardDialogFrag.REF_CODE"))
        )
    }

    /**
     * The full-screen dialog style is applied when the dialog is created, and the animated style
     * above is layered onto its window.
     */
    override fun getTheme(): Int = R.style.DialogFull
    //endregion
}
