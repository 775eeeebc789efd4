/*
 * Shows a multi-choice alert dialog of five geocache sizes backed by an integer bit set, and hands
 * the chosen set to the hosting FilterActivity when Apply is pressed. newInstance stores a
 * starting set in the arguments, and onCreateDialog reads it back, turns each bit into a checkbox
 * state and builds the dialog. Each checkbox tap then sets or clears one bit in the shared field
 * and disables Apply while no bit is set.
 */
package com.pridetix.geocaching.intro.fragments.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachefilter.FilterActivity
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment

import kotlin.properties.Delegates

/**
 * A {@link GeocachingDialogFragment} for selecting which size of geocaches to filter
 */
class SizeFilterDialog : GeocachingDialogFragment(),
    DialogInterface.OnMultiChoiceClickListener,
    DialogInterface.OnClickListener {

    /**
     * Bit set of the selected sizes, made from the SIZE_FLAG constants; only the Apply button
     * sends it onward.
     */
    private var sizeFlags: Int = 0
    /**
     * Set in onCreateDialog; reading it before then throws, because the delegate does not allow an
     * unset value.
     */
    private var alertDialog: AlertDialog by Delegates.notNull()

    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        // List position maps to a bit in the same order as the sizes array; an unknown position
        // gives 0, which leaves the set unchanged.
        val changedFlag: Int = when (which) {
            0 -> SIZE_FLAG_MICRO
            1 -> SIZE_FLAG_SMALL
            2 -> SIZE_FLAG_REGULAR
            3 -> SIZE_FLAG_LARGE
            4 -> SIZE_FLAG_OTHER
            else -> 0
        }

        // Example: with all sizes set (62), unchecking Small clears bit 4, so 62 and not 4 gives
        // 58.
        if (!isChecked) {
            sizeFlags = sizeFlags and changedFlag.inv()
        } else {
            sizeFlags = sizeFlags or changedFlag
        }

        // Apply stays enabled only while at least one size is selected; all flags are positive, so
        // any set bit makes the value above zero.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = sizeFlags > 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments or no stored key, every size starts selected: 2+4+8+16+32 = 62.
        sizeFlags = arguments?.getInt(
            SIZE_FLAGS_KEY,
            SIZE_FLAG_MICRO or
                SIZE_FLAG_SMALL or
                SIZE_FLAG_REGULAR or
                SIZE_FLAG_LARGE or
                SIZE_FLAG_OTHER
        ) ?: (SIZE_FLAG_MICRO or
            SIZE_FLAG_SMALL or
            SIZE_FLAG_REGULAR or
            SIZE_FLAG_LARGE or
            SIZE_FLAG_OTHER)

        val sizes: Array<CharSequence?> = arrayOf(
            getString(R.string.cache_size_micro),
            getString(R.string.cache_size_small),
            getString(R.string.cache_size_regular),
            getString(R.string.cache_size_large),
            getString(R.string.cache_size_other)
        )
        // Index order must match the sizes array so that each checkbox reflects its own bit.
        val checkedStates = BooleanArray(5) { index ->
            when (index) {
                0 -> sizeFlags and SIZE_FLAG_MICRO == SIZE_FLAG_MICRO
                1 -> sizeFlags and SIZE_FLAG_SMALL == SIZE_FLAG_SMALL
                2 -> sizeFlags and SIZE_FLAG_REGULAR == SIZE_FLAG_REGULAR
                3 -> sizeFlags and SIZE_FLAG_LARGE == SIZE_FLAG_LARGE
                4 -> sizeFlags and SIZE_FLAG_OTHER == SIZE_FLAG_OTHER
                else -> false
            }
        }

        alertDialog = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.geocache_sizes)
            .setMultiChoiceItems(sizes, checkedStates, this)
            .setPositiveButton(R.string.apply, this)
            .setNegativeButton(R.string.cancel, this)
            .create()
        return alertDialog
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            // Cancel does nothing, so the filter keeps its old value; if the host is not a
            // FilterActivity, the selection is dropped.
            AlertDialog.BUTTON_POSITIVE -> (activity as? FilterActivity)?.applyFlagsFilter(
                sizeFlags
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val SIZE_FLAGS_KEY = "com.pridetix.geocaching.intro.fragments.dialogs.SizeFilterDialog.SIZE_FLAGS"

        /**
         * Each flag is a distinct power of two, so they can be combined with or and tested with
         * and; bit value 1 is not used.
         */
        private const val SIZE_FLAG_MICRO = 2
        private const val SIZE_FLAG_SMALL = 4
        private const val SIZE_FLAG_REGULAR = 8
        private const val SIZE_FLAG_LARGE = 16
        private const val SIZE_FLAG_OTHER = 32

        /**
         * Creates a new instance of {@link SizeFilterDialog} initialized with {@link Bundle} arguments
         * @param sizeFlags the set of flags to initialize a default filtered state for Size filters
         */
        fun newInstance(sizeFlags: Int): SizeFilterDialog {
            return SizeFilterDialog().apply {
                arguments = Bundle().apply {
                    putInt(SIZE_FLAGS_KEY, sizeFlags)
                }
            }
        }
    }
}
