package com.pridetix.geocaching.intro.fragments.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.welviro.api.type.GeocacheSort
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment
import kotlin.properties.Delegates

/**
 * [DialogFragment] used to choose the sort type for geocaches.
 */
class GeocacheSortTypeDialogFragment : GeocachingDialogFragment() {

    fun interface OnSortTypeChangedListener {
        fun onSortTypeChanged(sortType: GeocacheSort)
    }

    companion object {
        fun createWithListener(currentType: GeocacheSort, listener: OnSortTypeChangedListener) =
            GeocacheSortTypeDialogFragment().apply {
                onSortTypeChangedListener = listener
                initialType = currentType
            }

        fun createWithCallback(
            currentType: GeocacheSort,
            listener: (GeocacheSort) -> Unit
        ) = createWithListener(currentType, OnSortTypeChangedListener { listener(it) })
    }

    /**
     * Set only by the companion factories and held in fields, not in arguments. Reading either
     * before assignment throws IllegalStateException.
     */
    private var onSortTypeChangedListener: OnSortTypeChangedListener by Delegates.notNull()

    private var initialType: GeocacheSort by Delegates.notNull()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val sortTypes = arrayOf(
            GeocacheSort.DISTANCE to R.string.distance_from_me,
            GeocacheSort.NAME to R.string.geocache_name,
            GeocacheSort.FAVORITE_POINTS to R.string.favorite_points
        )
        // Names keep the order of sortTypes, so the click index maps straight back to its sort
        // value.
        val sortTypeNames = sortTypes.map { requireContext().getString(it.second) }.toTypedArray()
        // This is -1 when initialType is not one of the three entries, which leaves no item
        // checked.
        val currentSelection = sortTypes.indexOfFirst { it.first == initialType }
        val dialogBuilder =
            AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle(R.string.sort_by)
                .setSingleChoiceItems(sortTypeNames, currentSelection) { dialog, which ->
                    onSortTypeChangedListener.onSortTypeChanged(sortTypes[which].first)
                    // A single tap both reports the choice and closes the dialog, since there is
                    // no confirm button.
                    dialog.dismiss()
                }

        return dialogBuilder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
