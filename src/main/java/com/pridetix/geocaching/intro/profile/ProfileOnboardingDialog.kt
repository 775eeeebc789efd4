/*
 * Shows a one-card onboarding dialog for a profile element type, chosen by an id string.
 * newInstance stores the type's id in the fragment arguments. Once the view exists, onViewCreated
 * reads that id back, and showForTypeId either binds the matching type's icon, name and copy text
 * or dismisses the dialog. Tapping the root layout or the dismiss button also closes it.
 */
package com.pridetix.geocaching.intro.profile

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds

internal class ProfileOnboardingDialog : DialogFragment() {

    /**
     * Each implementation supplies a stable id, which is the only part kept in the arguments
     * bundle, plus resource ids for the icon and the two texts.
     */
    interface OnboardingType {
        val id: String
        val iconResId: Int
        val nameResId: Int
        val copyResId: Int

        fun hasCircleBackground(): Boolean

        object FavoritePoints : OnboardingType {

            override val id: String = "favoritePointsProfileOnboarding"
            override val iconResId: Int = R.drawable.profile_favorite_icon
            override val nameResId: Int = R.string.favorite_points
            override val copyResId: Int = R.string.favorite_points_onboarding_copy

            override fun hasCircleBackground() = false

            override fun toString(): String = this.id
        }
    }

    override fun getTheme(): Int = R.style.DialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.dialog_fragment_profile_onboarding, container, false).also {
            requireDialog().window?.apply {
                // Alpha 80 of 255 dims the screen behind the card with roughly 31% opaque black.
                setBackgroundDrawable(ColorDrawable(Color.argb(80, 0, 0, 0)))
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ConstraintLayout>(ViewIds.dialogRoot)!!.setOnClickListener {
            this.dismiss()
        }
        view.findViewById<TextView>(ViewIds.dismissButton)!!.setOnClickListener {
            this.dismiss()
        }
        arguments?.apply {
            // A missing key yields the default, which matches no type id, so the dialog dismisses
            // itself.
            showForTypeId(getString(PROFILE_ONBOARDING_TYPE, "autoDismiss"))
        }
    }

    private fun showForTypeId(typeId: String?) {
        // Types are matched by id string, and any id other than FavoritePoints' falls through to
        // dismissal.
        if (typeId == OnboardingType.FavoritePoints.id) {
            bindType(OnboardingType.FavoritePoints)
        } else {
            dismiss()
        }
    }

    /**
     * Uses requireView, so it must run only after the view has been created, as the call from
     * onViewCreated ensures.
     */
    private fun bindType(type: OnboardingType) {
        requireView().findViewById<ImageView>(ViewIds.elementTypeIcon)!!.apply {
            setImageResource(type.iconResId)
            if (type.hasCircleBackground()) {
                setBackgroundResource(R.drawable.icon_background_circle)
                // 10dp in pixels, rounded
                val iconPadding = (10 * resources.displayMetrics.density + 0.5f).toInt()
                // For example, density 2.75 gives 27.5 + 0.5 = 28, so 28 px of padding on every
                // side.
                setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            }
        }
        requireView().findViewById<TextView>(ViewIds.elementTypeName)!!.text = getString(type.nameResId)
        requireView().findViewById<TextView>(ViewIds.elementTypeCopy)!!.text = getString(type.copyResId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val PROFILE_ONBOARDING_TYPE = "profileOnboardingType"

        fun newInstance(type: OnboardingType): ProfileOnboardingDialog = ProfileOnboardingDialog().also {
            it.arguments = Bundle(1).apply {
                putString(PROFILE_ONBOARDING_TYPE, type.id)
            }
        }
    }
}
