/*
 * Shows a full-screen dialog that dims the screen, draws a circular highlight around a target view
 * and shows a message for one of two coach mark types. newInstance reads the view's on-screen
 * bounds, grows them by the type's inset ratio and stores them in the arguments together with the
 * type id and the campaign name. onCreateView reads those arguments back, picks the message and
 * inserts the highlight view under the dialog content. Tapping the button or the container closes
 * the dialog. Whether a mark was seen is tracked on its own in a private preferences file, by key
 * presence.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.views.CoachmarkView
import app.ui.binding.CoachMarkDialogBinding

class CoachMarkDialogFragment : DialogFragment() {
    private lateinit var binding: CoachMarkDialogBinding
    private lateinit var rect: RectF

    companion object {
        fun newInstance(
            parentView: View,
            coachMarkType: CoachMarkType,
            campaignName: String = ""
        ): CoachMarkDialogFragment {
            val parentRect = Rect()
            parentView.getGlobalVisibleRect(parentRect)
            // Worked example: a 200 by 100 view with ratio -0.05 is inset by -10 and -5 on each
            // side, giving 220 by 110.
            val rect = RectF(parentRect)
            // A negative ratio grows the highlighted area around the view
            rect.inset(
                coachMarkType.getInsetRatio() * rect.width(),
                coachMarkType.getInsetRatio() * rect.height()
            )
            val dialogFragment = CoachMarkDialogFragment()
            val bundle = Bundle(3)
            bundle.putString("coachmarkType", coachMarkType.getId())
            bundle.putParcelable("rect", rect)
            bundle.putString("campaignName", campaignName)
            dialogFragment.arguments = bundle
            return dialogFragment
        }

        /**
         * Only key presence counts, so any stored value, not just the 1 written below, reads as
         * seen.
         */
        fun isCoachmarkSeen(context: Context, coachMarkId: String): Boolean =
            context.getSharedPreferences("CoachMarks.NAMESPACE", Context.MODE_PRIVATE)
                .contains(coachMarkId)

        fun markCoachmarkSeen(context: Context, coachMarkId: String) {
            context.editSharedPrefs("CoachMarks.NAMESPACE") {
                putInt(coachMarkId, 1)
            }
        }
    }

    /**
     * Each object supplies a string resource, an inset ratio and an id. The id is stored in the
     * arguments and matched in showCoachMark.
     */
    sealed interface CoachMarkType {
        object CampaignInfoCoachMark : CoachMarkType {
            private val messageId = R.string.campaign_info_screen_coachmark_formatted
            private val insetRatio = -.05F
            private val coachMarkId = "campaignInfoCoachMark"

            override fun getMessage() = messageId
            override fun getId() = coachMarkId
            override fun getInsetRatio() = insetRatio
            override fun toString() = getId()
        }

        object FavoritePointsCoachMark : CoachMarkType {
            private val messageId = R.string.favoite_points_coachmark
            private val insetRatio = -.15F
            private val coachMarkId = "favoritePointsCoachMark"

            override fun getMessage() = messageId
            override fun getId() = coachMarkId
            override fun getInsetRatio() = insetRatio
            override fun toString() = getId()
        }

        fun getMessage(): Int
        fun getId(): String
        fun getInsetRatio(): Float
    }

    private fun showMessage(coachMark: CoachMarkType) {
        val campaignName = arguments?.getString("campaignName")
        // A non-empty campaign name takes precedence over the type's own message and uses the
        // formatted campaign string, filled with the title resource.
        val message = if (!campaignName.isNullOrEmpty()) {
            getString(
                R.string.campaign_info_screen_coachmark_formatted,
                getString(R.string.wonders_of_the_world_title)
            )
        } else {
            getString(coachMark.getMessage())
        }
        binding.textMessage.text = message
    }

    /**
     * An unrecognised id, including the "autoDismiss" default used when the argument is absent,
     * closes the dialog immediately.
     */
    private fun showCoachMark(coachMarkId: String) {
        when (coachMarkId) {
            CoachMarkType.CampaignInfoCoachMark.getId() -> {
                showMessage(CoachMarkType.CampaignInfoCoachMark)
            }
            CoachMarkType.FavoritePointsCoachMark.getId() -> {
                showMessage(CoachMarkType.FavoritePointsCoachMark)
            }
            else -> dismiss()
        }
    }

    private fun onFirstButtonClick(view: View) {
        dismiss()
    }

    private fun onSecondButtonClick(view: View) {
        dismiss()
    }

    /**
     * Applies the DialogFull style to the dialog.
     */
    override fun getTheme() = R.style.DialogFull

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached here because the dialog attaches the view that onCreateView
        // returns.
        binding = CoachMarkDialogBinding.inflate(inflater, container, false)
        binding.buttonCta.setOnClickListener(::onFirstButtonClick)
        binding.container.setOnClickListener(::onSecondButtonClick)

        // The decor block below reads the lateinit rect, so the arguments must hold "rect", as
        // they do when the dialog is built through newInstance.
        arguments?.let { bundle ->
            val coachMarkId = bundle.getString("coachmarkType", "autoDismiss")
            showCoachMark(coachMarkId)

            bundle.getParcelable<RectF>("rect")?.let { rect ->
                this.rect = rect
            }
        }

        (requireDialog().window?.decorView as? ViewGroup)?.let { decorView ->
            val coachmarkView = CoachmarkView(
                context = requireContext(),
                rect = rect,
                mode = CoachmarkView.Mode.CIRCLE
            )
            coachmarkView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Index 0 draws the highlight beneath the decor view's existing children, so the
            // message and button stay on top.
            decorView.addView(coachmarkView, 0)
        }

        requireDialog().window?.apply {
            // An alpha of 80 out of 255 gives a light dim over the whole window.
            val backgroundColor = Color.argb(80, 0, 0, 0) // translucent black
            setBackgroundDrawable(ColorDrawable(backgroundColor))
            attributes?.windowAnimations = R.style.DialogFull_Animated
        }

        return binding.root
    }
}
