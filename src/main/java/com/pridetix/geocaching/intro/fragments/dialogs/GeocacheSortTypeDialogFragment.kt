/*
 * Lets the user pick one of three geocache sort orders from a single-choice alert and reports the
 * pick. The current order is stored in the arguments as its enum name, so it survives recreation,
 * while the listener lives only in a field set by the factories. A tap reports to that listener,
 * or to the activity if the field is empty, and then closes the dialog.
 */
package com.pridetix.geocaching.intro.fragments.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.welviro.api.type.GeocacheSort
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment

/**
 * [DialogFragment] used to choose the sort type for geocaches.
 */
class GeocacheSortTypeDialogFragment : GeocachingDialogFragment() {

    fun interface OnSortTypeChangedListener {
        fun onSortTypeChanged(sortType: GeocacheSort)
    }

    companion object {
        private const val ARG_INITIAL_TYPE = "initialType"

        fun createWithListener(currentType: GeocacheSort, listener: OnSortTypeChangedListener) =
            GeocacheSortTypeDialogFragment().apply {
                onSortTypeChangedListener = listener
                arguments = Bundle().apply { putString(ARG_INITIAL_TYPE, currentType.name) }
            }

        /**
         * Wraps a plain lambda in the listener interface so callers need not implement it.
         */
        fun createWithCallback(
            currentType: GeocacheSort,
            listener: (GeocacheSort) -> Unit
        ) = createWithListener(currentType, OnSortTypeChangedListener { listener(it) })
    }

    /**
     * The listener is set only by the companion factories; a fragment recreated by the system has
     * none and reports to its activity instead. The initial type is kept in the arguments.
     */
    private var onSortTypeChangedListener: OnSortTypeChangedListener? = null

    /**
     * Throws if the argument is missing, as for a fragment built without a factory, or if the
     * stored name is not a GeocacheSort constant.
     */
    private val initialType: GeocacheSort
        get() = GeocacheSort.valueOf(requireArguments().getString(ARG_INITIAL_TYPE)!!)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val sortTypes = arrayOf(
            GeocacheSort.DISTANCE to R.string.distance_from_me,
            GeocacheSort.NAME to R.string.geocache_name,
            GeocacheSort.FAVORITE_POINTS to R.string.favorite_points
        )
        val sortTypeNames = sortTypes.map { requireContext().getString(it.second) }.toTypedArray()
        // The array order fixes the indices, so NAME gives 1. A type outside the three gives -1,
        // and no item is checked.
        val currentSelection = sortTypes.indexOfFirst { it.first == initialType }
        val dialogBuilder =
            AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle(R.string.sort_by)
                .setSingleChoiceItems(sortTypeNames, currentSelection) { dialog, which ->
                    (onSortTypeChangedListener ?: activity as? OnSortTypeChangedListener)?.onSortTypeChanged(sortTypes[which].first)
                    // Runs whether or not a receiver was found, so a pick with no listener and a
                    // non-implementing activity is lost.
                    dialog.dismiss()
                }

        return dialogBuilder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
