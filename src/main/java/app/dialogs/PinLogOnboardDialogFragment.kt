/*
 * Shows a tutorial message for one log type in a full-theme dialog whose window is dimmed with
 * translucent black, plus an OK button that dismisses it. newInstance stores an optional ref code.
 * onViewCreated maps that code to one of two body objects by comparing it with their log type ids,
 * then binds the body text. Any code that matches neither id falls back to DidNotFindBody.
 */
package app.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.MapPinLogOnboardingBinding
import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.R

class PinLogOnboardDialogFragment : DialogFragment() {

    private lateinit var binding: MapPinLogOnboardingBinding

    companion object {
        /**
         * A null refCode leaves the key out, so getInt later returns 0, which selects
         * DidNotFindBody unless a body's log type id is 0.
         */
        fun newInstance(refCode: Int?) = PinLogOnboardDialogFragment().apply {
            arguments = Bundle().apply {
                refCode?.let {
                    putInt(FragArg.REF_CODE, it)
                }
            }
        }
    }

    private object FragArg {
        const val REF_CODE = "PinLogOnboardDialogFrag.REF_CODE"
    }

    override fun getTheme(): Int {
        return R.style.DialogFull
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MapPinLogOnboardingBinding.inflate(inflater, container, false)
        // DialogFragment creates its dialog before onCreateView, so requireDialog succeeds here.
        // Alpha 80 of 255 gives a partial black dim behind the content.
        requireDialog().window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.argb(80, 0, 0, 0)))
            window.attributes?.windowAnimations = R.style.DialogFull_Animated
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.dialogView.ctaButton.setOnClickListener { dismiss() }

        val onboardStep = stepForRefCode(requireArguments().getInt(FragArg.REF_CODE))
        bindStep(onboardStep)
    }

    private fun bindStep(step: PinLogOnboardBody) {
        with(step) {
            binding.dialogView.apply {
                bodyText.text = getString(bodyRes)
                ctaButton.text = getString(R.string.ok)
            }
        }
    }

    /**
     * Each body pairs a log type id, used for matching, with the string resource shown as the
     * tutorial text.
     */
    sealed interface PinLogOnboardBody {
        val bodyRes: Int

        object FoundItBody : PinLogOnboardBody  {
            val logTypeId: Int = GeocacheLogType.FOUND_IT.typeId
            override val bodyRes: Int = R.string.tutorial_found_it_body
        }

        object DidNotFindBody : PinLogOnboardBody {
            val logTypeId: Int = GeocacheLogType.DID_NOT_FIND.typeId
            override val bodyRes: Int = R.string.tutorial_dnf_body

        }
    }

    /**
     * The branches are checked in order, so if both log type ids were equal, FoundItBody would
     * win.
     */
    private fun stepForRefCode(refCode: Int): PinLogOnboardBody {
        return when (refCode) {
            PinLogOnboardBody.FoundItBody.logTypeId -> PinLogOnboardBody.FoundItBody
            PinLogOnboardBody.DidNotFindBody.logTypeId -> PinLogOnboardBody.DidNotFindBody
            else -> PinLogOnboardBody.DidNotFindBody
        }
    }

}
