package com.pridetix.geocaching.intro.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import com.welviro.api.geotours.GeotourService.Sort
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.base.BaseDialogFragment
import kotlin.properties.Delegates

/**
 * The listener and the initial type live in fields, not in arguments, so they exist only on
 * instances built through newInstance.
 */
class GeotourSortTypeDialogFragment : BaseDialogFragment() {

    interface OnSortTypeChangedListener {
        fun onSortTypeChanged(sort: Sort)
    }

    companion object {
        fun newInstance(
            currentType: Sort,
            listener: OnSortTypeChangedListener
        ): GeotourSortTypeDialogFragment {
            return GeotourSortTypeDialogFragment().apply {
                onSortTypeChangedListener = listener
                initialType = currentType
            }
        }

        fun newInstanceWithCallback(
            currentType: Sort,
            listener: (Sort) -> Unit
        ): GeotourSortTypeDialogFragment {
            // Adapts a plain lambda to the listener interface.
            return newInstance(currentType, SortTypeChangedListenerAdapter(listener))
        }

        private class SortTypeChangedListenerAdapter(
            private val listener: (Sort) -> Unit
        ) : OnSortTypeChangedListener {
            override fun onSortTypeChanged(sort: Sort) = listener(sort)
        }
    }

    /**
     * Reading either delegate before it is set throws IllegalStateException. A fragment recreated
     * by the system without newInstance would fail in onCreateDialog.
     */
    private var onSortTypeChangedListener: OnSortTypeChangedListener by Delegates.notNull()

    private var initialType: Sort by Delegates.notNull()

    //region Base Dialog Overrides
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
        // The order of this array sets both the order on screen and the index-to-Sort mapping used
        // in the click handler.
        val typeResources = arrayOf(
            Sort.DISTANCE to R.string.distance_from_me,
            Sort.NAME to R.string.geotour_name
        )
        builder.setTitle(R.string.sort_by)

        builder.setSingleChoiceItems(
            typeResources.map { requireContext().getString(it.second) }.toTypedArray(),
            typeResources.indexOfFirst { it.first == initialType }
        ) { dialogInterface, index ->
            onSortTypeChangedListener.onSortTypeChanged(typeResources[index].first)
            dialogInterface.dismiss()
        }

        return builder.create()
    }
    //endregion
}
