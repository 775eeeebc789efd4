/*
 * Shows a full-screen info dialog that explains one onboarding topic, which is either a fixed
 * profile topic or a cache type. Callers build it through the companion factories, which put a
 * type key, an optional ref code and a source into the arguments bundle. onViewCreated and
 * onDismiss each read that key again and turn it back into an OnboardingOption through
 * parseOption. bindOption then fills the icon, title and text from that option. On dismiss, a
 * cache-type topic is marked as onboarded, a present ref code is sent as a fragment result, and
 * the dismiss callback receives the ref code.
 */
package com.pridetix.geocaching.intro.profile

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

import app.ui.binding.ProfileOnboardingDialogBinding
import app.database.OnboardingFlagsStore
import app.icons.style

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.setProjectApeText

/**
 * Argument bundle keys; the ref code key is also reused as the key inside the fragment result
 * bundle.
 */
private const val kProfileOnboardingTypeKey = "profileOnboardingType"
private const val kOnboardingRefCode = "OnboardingDialog.REF_CODE"
/**
 * Request key of the fragment result posted on dismiss when a ref code is present.
 */
private const val kNavigateToCacheDetails = "OnboardingDialog.NAVIGATE_TO_CACHE_DETAILS"
private const val kOnboardingSource = "OnboardingDialog.SOURCE"
private const val kOnboardingDialogAdventuresTotal = "OnboardingDialog.ADVENTURES_TOTAL"

class ProfileInfoDialog : DialogFragment() {
    /**
     * Describes what the dialog shows for one topic: a drawable with a colour, a title string and
     * a description resource; the object options return their key from toString.
     */
    interface OnboardingOption {
        val iconResId: Int
        val iconColor: Int
        val titleId: Int
        val descriptionId: Int
        val isCircular: Boolean

        object FavoritePointsOption : OnboardingOption {
            /**
             * The argument value that parseOption maps back to this object.
             */
            val key = "favoritePointsProfileOnboarding"
            override val iconResId = R.drawable.profile_favorite_icon
            override val iconColor: Int = Color.TRANSPARENT
            override val titleId: Int = R.string.favorite_points
            override val descriptionId: Int = R.string.favorite_points_onboarding_copy
            override fun toString(): String = key

            override val isCircular: Boolean = false
        }

        object FavoritePointsNewOption : OnboardingOption {
            val key = "favoritePointsProfileOnboardingNew"
            override val iconResId = R.drawable.profile_favorite_icon
            override val iconColor: Int = Color.TRANSPARENT
            override val titleId: Int = R.string.favorites_received
            override val descriptionId: Int = R.string.favorite_points_dialog_copy
            override fun toString(): String = key

            override val isCircular: Boolean = false
        }

        object AdventureLabOption : OnboardingOption {
            val key = "adventureLabExplained"
            override val iconResId: Int = R.drawable.cache_icon_type_adventure
            override val iconColor: Int = Color.TRANSPARENT
            override val titleId: Int = R.string.adventure_lab
            override val descriptionId: Int = R.string.adventure_lab_explained
            override fun toString() = key

            override val isCircular: Boolean = false
        }

        object OtherHidesInfoOption : OnboardingOption {
            val key = "otherHidesInfoOnboardingDialog"
            override val iconResId = R.drawable.hides_star
            override val iconColor: Int = Color.TRANSPARENT
            override val titleId: Int = R.string.about_hides_list
            override val descriptionId: Int = R.string.about_hides_list_info
            override fun toString(): String = key

            override val isCircular: Boolean = false
        }

        /**
         * Carries the finds count needed to pick the plural form; its key sits in a companion so
         * parseOption can match it before any count exists.
         */
        class FindsCountOption(val findsCount: Int) : OnboardingOption {
            companion object {
                val key = "findsCountExplained"
            }

            override val iconResId: Int = R.drawable.cache_icon_type_adventure
            override val iconColor: Int = Color.TRANSPARENT
            override val titleId: Int = R.string.about_finds_list
            /**
             * This is a plurals resource, not a string, so bindOption reads it with
             * getQuantityString.
             */
            override val descriptionId: Int = R.plurals.user_finds_explained
            override val isCircular: Boolean = false
        }
    }

    /**
     * CacheType values come from style() once per property.
     */
    class CacheTypeOnboardingOption(val cacheType: CacheType) : OnboardingOption {
        override val iconResId: Int = cacheType.style().backgroundRes
        override val iconColor: Int = cacheType.style().themeRes
        override val titleId: Int = cacheType.style().labelRes
        override val descriptionId: Int = cacheType.style().descriptionRes
        /**
         * The enum name is both the toString value and the argument string that show() stores and
         * that CacheType.valueOf in parseOption turns back into this option.
         */
        val name = cacheType.name

        override val isCircular: Boolean = false

        override fun toString(): String = name
    }

    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    private lateinit var binding: ProfileOnboardingDialogBinding

    /**
     * Kept only in this field, not in the arguments bundle; null means no one is told of the
     * dismissal.
     */
    private var dismissCallback: ((String?) -> Unit)? = null

    override fun getTheme(): Int {
        return R.style.DialogFull
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileOnboardingDialogBinding.inflate(inflater, container, false)

        // The dialog already exists at this point; an alpha of 80 out of 255 puts a translucent
        // black scrim behind the content.
        requireDialog().window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.argb(80, 0, 0, 0)))
            attributes?.run { windowAnimations = R.style.DialogFull_Animated }
        }

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {

        // The type is parsed again here; only a cache-type option is recorded in
        // OnboardingFlagsStore, and the fixed profile topics leave no flag.
        requireArguments().getString(kProfileOnboardingTypeKey)
            ?.let(::parseOption)
            ?.let {
                if (it is CacheTypeOnboardingOption) {
                    OnboardingFlagsStore(requireContext()).markTypeOnboarded(it.cacheType)
                }
            }

        // Runs only when a ref code was given; the listener for kNavigateToCacheDetails reads it
        // back under kOnboardingRefCode.
        requireArguments().getString(kOnboardingRefCode)
            ?.let {
                setFragmentResult(
                    kNavigateToCacheDetails,
                    bundleOf(kOnboardingRefCode to it)
                )
            }

        // Runs even without a ref code, and then passes null.
        dismissCallback?.invoke(requireArguments().getString(kOnboardingRefCode))
        super.onDismiss(dialog)
    }

    private fun onDismissButtonClick(view: View) {
        dismiss()
    }

    private fun onCloseButtonClick(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both a tap on the outer root layout and a tap on the accept button dismiss the dialog,
        // which leads into onDismiss.
        binding.rootLayout.setOnClickListener(::onDismissButtonClick)
        binding.acceptButton.setOnClickListener(::onCloseButtonClick)

        // With no type key in the arguments, the views stay unbound.
        requireArguments().getString(kProfileOnboardingTypeKey)
            ?.let(::parseOption)
            ?.apply(::bindOption)
    }

    private fun bindOption(option: OnboardingOption) {
        val view = binding.elementTypeIcon
        view.setImageDrawable(ImageUtils.loadVectorDrawable(view.context, option.iconResId, option.iconColor))
        if (option.isCircular) {
            view.setBackgroundResource(R.drawable.background_circle)
            // Converts 10dp to pixels, rounded to the nearest pixel: at density 2.75, 27.5 + 0.5 =
            // 28.0 gives 28 px.
            val p = (10f * view.resources.displayMetrics.density + 0.5f).toInt()
            view.setPadding(p, p, p, p)
        }
        binding.elementTypeName.text = getString(option.titleId)
        binding.elementTypeName.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // Only the description resource type_project_ape_description is filled by
        // setProjectApeText; every other option gets a plain or plural string.
        if (option.descriptionId == R.string.type_project_ape_description) {
            binding.elementTypeCopy.setProjectApeText(requireContext(), binding.elementTypeCopy)
        } else {
            binding.elementTypeCopy.text = when (option) {
                is OnboardingOption.FindsCountOption -> requireContext().resources.getQuantityString(
                    option.descriptionId,
                    option.findsCount,
                    option.findsCount
                )
                else -> getString(option.descriptionId)
            }
        }
    }

    /**
     * The fixed keys are checked first; any other string is taken as a CacheType name, and valueOf
     * throws IllegalArgumentException if no constant matches.
     */
    private fun parseOption(s: String): OnboardingOption {
        return when (s) {
            OnboardingOption.FavoritePointsOption.key -> OnboardingOption.FavoritePointsOption
            OnboardingOption.FavoritePointsNewOption.key -> OnboardingOption.FavoritePointsNewOption
            OnboardingOption.AdventureLabOption.key -> OnboardingOption.AdventureLabOption
            // getInt returns 0 when the count key is absent, as it is for instances not built by
            // newFindsCountInstance.
            OnboardingOption.FindsCountOption.key -> OnboardingOption.FindsCountOption(requireArguments().getInt(kOnboardingDialogAdventuresTotal))
            OnboardingOption.OtherHidesInfoOption.key -> OnboardingOption.OtherHidesInfoOption
            else -> CacheTypeOnboardingOption(CacheType.valueOf(s))
        }
    }

    /**
     * The callback lives only in a field, so it has to be set on each new instance.
     */
    fun setDismissCallback(callback: ((String?) -> Unit)?) {
        dismissCallback = callback
    }

    /** The info button that opens this dialog from a screen's top bar. */
    object OnboardingComposables {
        /**
         * The Unspecified tint draws the drawable in its own colours.
         */
        @androidx.compose.runtime.Composable
        fun infoIcon() = androidx.compose.material3.Icon(
            painter = androidx.compose.ui.res.painterResource(R.drawable.info_2),
            contentDescription = androidx.compose.ui.res.stringResource(R.string.finds_info_button),
            tint = androidx.compose.ui.graphics.Color.Unspecified
        )
    }

    companion object {
        /**
         * Because a ref code is stored, dismissing this instance also posts a
         * kNavigateToCacheDetails result.
         */
        fun newInstanceWithRefCode(
            type: String,
            source: String,
            refCode: String
        ) = ProfileInfoDialog().apply {
            arguments = bundleOf(
                kOnboardingSource to source,
                kProfileOnboardingTypeKey to type,
                kOnboardingRefCode to refCode
            )
        }

        /**
         * sourceSection may be null; the type key decides which topic is shown.
         */
        fun newInstance(
            type: String,
            sourceSection: String? = null
        ) = ProfileInfoDialog().apply {
            arguments = bundleOf(
                kOnboardingSource to sourceSection,
                kProfileOnboardingTypeKey to type
            )
        }

        /**
         * Opens the finds explanation, whose plural text is chosen and filled by findsCount.
         */
        fun newFindsCountInstance(findsCount: Int) = ProfileInfoDialog().apply {
            arguments = bundleOf(
                kProfileOnboardingTypeKey to OnboardingOption.FindsCountOption.key,
                kOnboardingDialogAdventuresTotal to findsCount
            )
        }

        /**
         * Shows the cache-type explanation only when the flags store reports it as due; otherwise
         * the callback runs at once with the ref code, so the caller continues in both cases.
         */
        fun show(
            activity: Activity,
            onboardingFlags: OnboardingFlagsStore,
            source: String,
            type: CacheType,
            onboardingRefCode: String?,
            callback: ((String?) -> Unit)?
        ) {
            if (onboardingFlags.shouldShowOnboarding(type)) {
                ProfileInfoDialog().run {
                    setDismissCallback(callback)
                    arguments = bundleOf(
                        kOnboardingRefCode to onboardingRefCode,
                        kProfileOnboardingTypeKey to type.name,
                        kOnboardingSource to source
                    )
                    show(activity.supportFragmentManager, "OnboardingDialog")
                    dialog?.setOnDismissListener {
                        notifyDismissed(callback, onboardingRefCode, it)
                    }
                }
            } else {
                callback?.invoke(onboardingRefCode)
            }
        }

        /**
         * Hands the ref code, which may be null, to the callback if one was given.
         */
        private fun notifyDismissed(
            callback: ((String?) -> Unit)?,
            onboardingRefCode: String?,
            dialogInterface: DialogInterface
        ) {
            callback?.invoke(onboardingRefCode)
        }

    }
}
