/*
 * Shows a full-screen dialog that explains one onboarding topic or cache type, chosen by a type
 * string stored in the fragment arguments. The companion factories fill the arguments bundle.
 * onViewCreated turns that string into an OnboardingItem and binds its icon, title and
 * description. onDismiss resolves the string again, records a cache type as shown, publishes any
 * ref code as a fragment result and calls the stored dismiss callback.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.util.ImageUtils
import databinding.OnboardingDialogBinding
import onboarding.OnboardingFlags
import cachetype.CacheTypeStyles

/*
* simple dialog that shows an icon, title and description based on the type of content that triggered the explanation
*
 */
class OnboardingDialog : DialogFragment(), UserSharedPrefs {

    /**
     * Each implementation supplies only resource ids. Every topic except CacheTypeEntry also has a
     * key string, which resolveItem matches to pick that topic.
     */
    interface OnboardingItem {

        val iconRes: Int
        val colorRes: Int
        val titleRes: Int
        val descriptionRes: Int
        val hasBadge: Boolean

        object FavoritePoints : OnboardingItem {
            val key = "favoritePointsProfileOnboarding"

            override val iconRes = R.drawable.profile_favorite_icon
            override val colorRes = 0
            override val titleRes = R.string.favorite_points
            override val descriptionRes = R.string.favorite_points_onboarding_copy
            override val hasBadge = false

            /**
             * Returning the key turns the object back into the exact type string that resolveItem
             * maps to it.
             */
            override fun toString() = key
        }

        object FavoritePointsReceived : OnboardingItem {
            val key = "favoritePointsProfileOnboardingNew"

            override val iconRes = R.drawable.profile_favorite_icon
            override val colorRes = 0
            override val titleRes = R.string.favorites_received
            override val descriptionRes = R.string.favorite_points_dialog_copy
            override val hasBadge = false

            override fun toString() = key
        }

        /**
         * A class rather than an object because it carries count, which resolveItem reads from the
         * ADVENTURES_TOTAL argument. The key sits in the companion so newInstanceForAdventures can
         * use it without an instance.
         */
        class FindsCount(val count: Int) : OnboardingItem {
            companion object {
                private const val KEY = "findsCountExplained"
                val key get() = KEY
            }

            private val pluralKey = KEY

            override val iconRes = R.drawable.cache_icon_type_adventure
            override val colorRes = 0
            override val titleRes = R.string.about_finds_list
            /**
             * This is a plurals resource, so bindItem formats it with getQuantityString instead of
             * getString.
             */
            override val descriptionRes = R.plurals.user_finds_explained
            override val hasBadge = false
        }

        object AdventureLab : OnboardingItem {
            val key = "adventureLabExplained"
            override val iconRes = R.drawable.cache_icon_type_adventure
            override val colorRes = 0
            override val titleRes = R.string.adventure_lab
            override val descriptionRes = R.string.adventure_lab_explained
            override val hasBadge = false
            override fun toString() = key
        }

        object OtherHides : OnboardingItem {
            val key = "otherHidesInfoOnboardingDialog"
            override val iconRes = R.drawable.hides_star
            override val colorRes = 0
            override val titleRes = R.string.about_hides_list
            override val descriptionRes = R.string.about_hides_list_info
            override val hasBadge = false
            override fun toString() = key
        }
    }

    /*
    * convenience wrapper around CacheType for the dialog
     */
    class CacheTypeEntry(val cacheType: CacheType) : OnboardingItem {

        /**
         * Every resource id here comes from the style table for the wrapped cache type.
         */
        override val iconRes = CacheTypeStyles.forType(cacheType).iconRes
        override val colorRes = CacheTypeStyles.forType(cacheType).colorRes
        override val titleRes = CacheTypeStyles.forType(cacheType).titleRes
        override val descriptionRes = CacheTypeStyles.forType(cacheType).descriptionRes

        val cacheTypeName = cacheType.name

        /**
         * The enum name is the string resolveItem passes to enumValueOf, so this value round-trips
         * back to an equal entry.
         */
        override fun toString() = cacheTypeName
        override val hasBadge: Boolean = false
    }

    /**
     * Resolved on first use, which must happen while the fragment is attached, because
     * requireContext throws otherwise.
     */
    override val prefContext: Context by lazy { requireContext() }

    companion object {
        /**
         * The type must be one of the item keys or a CacheType name, because resolveItem sends any
         * other string to enumValueOf.
         */
        fun newInstanceForType(type: String, source: String? = null): OnboardingDialog {
            return OnboardingDialog().apply {
                arguments = Bundle().apply {
                    source?.let { putString(KEY_SOURCE, it) }
                    putString(KEY_SOURCE, source)
                    putString(KEY_ONBOARDING_TYPE, type)
                }
            }
        }

        /**
         * Unlike newInstanceForType, this stores a ref code, so onDismiss publishes it under
         * NAVIGATE_TO_CACHE_DETAILS.
         */
        fun newInstanceWithRef(type: String, source: String, refCode: String): OnboardingDialog {
            return OnboardingDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_SOURCE, source)
                    putString(KEY_ONBOARDING_TYPE, type)
                    putString(KEY_REF_CODE, refCode)
                }
            }
        }

        /**
         * Uses the FindsCount key so that resolveItem builds a FindsCount from the stored total.
         */
        fun newInstanceForAdventures(total: Int): OnboardingDialog {
            return OnboardingDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_ONBOARDING_TYPE, OnboardingItem.FindsCount.key)
                    putInt(ADVENTURES_TOTAL, total)
                }
            }
        }

        /**
         * Entry point for cache types. When the flags report the type was already explained, no
         * dialog is created and the callback fires at once with refCode, so callers continue the
         * same way in both cases.
         */
        fun showIfNotSeen(
            activity: Activity,
            onboardingFlags: OnboardingFlags,
            source: String,
            type: CacheType,
            refCode: String?,
            onDismissCallback: ((String?) -> Unit)?
        ) {

            if (onboardingFlags.shouldShow(type)) {
                OnboardingDialog().apply {
                    // Kept on the instance so that onDismiss can call it with the stored ref code.
                    setDismissCallback(onDismissCallback)
                    arguments = Bundle().apply {
                        refCode?.let { putString(KEY_REF_CODE, it) }
                        putString(KEY_ONBOARDING_TYPE, type.name)
                        putString(KEY_SOURCE, source)
                    }
                }.also { dialog ->
                    dialog.show(activity.supportFragmentManager, "OnboardingDialog")
                    dialog.dialog?.setOnDismissListener {
                        onDismissCallback?.invoke(refCode)
                    }
                }
            } else {
                onDismissCallback?.invoke(refCode)
            }
        }

        private const val KEY_SOURCE = "OnboardingDialog.SOURCE"
        private const val KEY_REF_CODE = "OnboardingDialog.REF_CODE"
        private const val KEY_ONBOARDING_TYPE = "profileOnboardingType"
        private const val ADVENTURES_TOTAL = "OnboardingDialog.ADVENTURES_TOTAL"
        /**
         * Public result key. The result bundle carries the ref code under KEY_REF_CODE.
         */
        const val NAVIGATE_TO_CACHE_DETAILS = "OnboardingDialog.NAVIGATE_TO_CACHE_DETAILS"
    }

    private lateinit var binding: OnboardingDialogBinding

    private var onDismissCallback: ((String?) -> Unit)? = null

    fun setDismissCallback(callback: ((String?) -> Unit)?) {
        onDismissCallback = callback
    }

    /**
     * Needs binding, which onCreateView assigns before onViewCreated calls this.
     */
    private fun bindItem(item: OnboardingItem) {
        binding.icon.apply {
            setImageDrawable(ImageUtils.getTintedDrawable(context, item.iconRes, item.colorRes))
            if (item.hasBadge) {
                setBackgroundResource(R.drawable.background_circle)

                // add padding
                val dpAsPixels = (10 * resources.displayMetrics.density + 0.5f).toInt()
                // The padding is 10 dp converted to pixels, rounded by adding 0.5 before
                // truncating. At density 2.625 this gives 26.25 + 0.5 = 26.75, so 26 px.
                setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels)
            }
        }
        binding.title.apply {
            text = getString(item.titleRes)
            // hide the title from talkback
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        // For FindsCount, count both selects the plural form and fills the format argument. For
        // example, 1 picks the singular text in English and 5 picks the other form.
        binding.description.text = when (item) {
            is OnboardingItem.FindsCount -> getResources().getQuantityString(
                item.descriptionRes,
                item.count,
                item.count
            )
            else -> getString(item.descriptionRes)
        }
    }

    /**
     * Checks the fixed keys first and parses any other string as a CacheType name. enumValueOf
     * throws IllegalArgumentException for a name that matches no constant. The FindsCount branch
     * reads its count from the arguments again on each call.
     */
    private fun resolveItem(onboardingType: String): OnboardingItem {
        return when (onboardingType) {
            OnboardingItem.FavoritePoints.key -> OnboardingItem.FavoritePoints
            OnboardingItem.FavoritePointsReceived.key -> OnboardingItem.FavoritePointsReceived
            OnboardingItem.AdventureLab.key -> OnboardingItem.AdventureLab
            OnboardingItem.FindsCount.key -> OnboardingItem.FindsCount(
                requireArguments().getInt(
                    ADVENTURES_TOTAL
                )
            )
            OnboardingItem.OtherHides.key -> OnboardingItem.OtherHides
            else -> CacheTypeEntry(
                enumValueOf(onboardingType)
            )
        }
    }

    /**
     * Both buttons only dismiss, so Cancel and OK lead to the same onDismiss handling.
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onOkClick(view: View) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingDialogBinding.inflate(inflater, container, false)
        // The dialog already exists when onCreateView runs, so its window can be styled here. The
        // background is black at alpha 80 out of 255.
        requireDialog().window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.argb(80, 0, 0, 0)))

            attributes?.windowAnimations = R.style.DialogFull_Animated
        }

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for both buttons and for any other dismissal of the dialog.
        val onboardingType = requireArguments().getString(KEY_ONBOARDING_TYPE)

        if (onboardingType != null) {
            // Only cache-type entries are recorded in OnboardingFlags, which is what lets
            // showIfNotSeen skip them next time. The other topics are not marked.
            when (val item = resolveItem(onboardingType)) {
                is CacheTypeEntry -> {
                    OnboardingFlags(requireContext()).markShown(item.cacheType)
                }
            }
        }
        // Present only when a ref code was stored, either by newInstanceWithRef or by
        // showIfNotSeen with a non-null refCode.
        val refcode = requireArguments().getString(KEY_REF_CODE)
        refcode?.let {
            val args = Bundle().apply {
                putString(KEY_REF_CODE, it)
            }
            setFragmentResult(NAVIGATE_TO_CACHE_DETAILS, args)
        }
        // Called with null when no ref code was stored.
        onDismissCallback?.invoke(refcode)

        // The superclass runs last, after the flag, the result and the callback have been handled.
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.okButton.setOnClickListener { onOkClick(it) }

        // If the type is missing, the layout stays unbound, but both buttons still dismiss the
        // dialog.
        requireArguments().getString(KEY_ONBOARDING_TYPE)?.let {
            bindItem(resolveItem(it))
        }
    }

    /**
     * Full-screen style applied to the dialog that this fragment creates.
     */
    override fun getTheme(): Int {
        return R.style.DialogFull
    }
}
