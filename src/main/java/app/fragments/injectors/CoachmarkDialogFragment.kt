/*
 * Shows a full-screen dialog that dims the screen, draws a circular highlight around a rectangle
 * passed in the arguments, and shows the message picked by a type id string. onCreateView reads
 * the "coachmarkType" and "rect" arguments, so both must be set before the dialog is shown. An
 * unknown or missing type dismisses the dialog at once. Tapping the button or the container also
 * dismisses it. The companion helpers record and check whether a coachmark id has been seen, using
 * a private preferences file.
 */
package app.fragments.injectors

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.CoachMarkDialogBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.views.CoachmarkView

class CoachmarkDialogFragment : DialogFragment() {
    private lateinit var binding: CoachMarkDialogBinding
    private lateinit var rect: RectF

    /**
     * Each type object supplies a string resource for its message and a typeId that the arguments
     * refer to.
     */
    interface CoachmarkType {
        val message: Int

        object CampaignInfoType : CoachmarkType {
            override val message: Int = R.string.campaign_info_screen_coachmark_formatted
            private val offsetFraction = -0.05f

            val typeId = "campaignInfoCoachMark"
            override fun toString(): String {
                return typeId
            }
        }

        object FavoritePointsType : CoachmarkType {
            override val message: Int = R.string.favoite_points_coachmark
            val offsetFraction = -0.15f

            val typeId = "favoritePointsCoachMark"
            override fun toString(): String {
                return typeId
            }
        }
    }

    private fun showMessage(type: CoachmarkType) {
        binding.textMessage.text = getString(type.message)
    }

    /**
     * The id is matched against each object's typeId. The "autoDismiss" default, used when the
     * argument is missing, matches neither, so the dialog closes.
     */
    private fun handleCoachmarkType(type: String) {
        when (type) {
            CoachmarkType.CampaignInfoType.typeId -> showMessage(CoachmarkType.CampaignInfoType)
            CoachmarkType.FavoritePointsType.typeId -> showMessage(CoachmarkType.FavoritePointsType)
            else -> dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CoachMarkDialogBinding.inflateAndAttach(
            inflater,
            container,
            false
        )

        binding.buttonCta.setOnClickListener { dismiss() }
        binding.container.setOnClickListener { dismiss() }

        //apply extras
        arguments?.apply {
            handleCoachmarkType(this.getString("coachmarkType", "autoDismiss"))
            // rect is lateinit and is assigned only here, so a missing "rect" argument makes the
            // CoachmarkView construction below fail.
            getParcelable<RectF>("rect")?.also { rect = it }
        }

        (requireDialog().window?.decorView as? ViewGroup)?.also {
            // Inserted at index 0 of the decor view so the highlight overlay sits beneath the
            // dialog's own content.
            CoachmarkView(requireContext(), rect, CoachmarkView.Mode.CIRCLE).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }.also { ch ->
                it.addView(ch, 0)
            }
        }
        requireDialog().window?.apply {
            // Alpha 80 of 255 black gives about 31% opacity for the dimmed backdrop.
            setBackgroundDrawable(
                ColorDrawable(
                    Color.argb(
                        80,
                        0,
                        0,
                        0
                    )
                )
            )
            attributes?.windowAnimations = R.style.DialogFull_Animated
        }
        return binding.root
    }

    override fun getTheme() = R.style.DialogFull

    companion object {
        fun hasSeenCoachmark(context: Context, coachMarkId: String): Boolean {
            // Only the key's presence counts, so any stored value marks the coachmark as seen.
            return context.getSharedPreferences("CoachMarks.NAMESPACE", Context.MODE_PRIVATE)
                .contains(coachMarkId)
        }

        fun markCoachmarkSeen(context: Context, coachMarkId: String) {
            context.editSharedPrefs("CoachMarks.NAMESPACE") {
                // The stored 1 is never read back; hasSeenCoachmark only checks whether the key
                // exists.
                putInt(coachMarkId, 1)
            }
        }
    }
}
