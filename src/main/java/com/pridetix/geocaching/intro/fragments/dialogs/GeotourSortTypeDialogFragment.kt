/*
 * Presents a single-choice list of geotour sort orders with the current one preselected. It
 * reports the chosen Sort to a listener and then dismisses itself. Callers supply either an
 * interface listener or a lambda, which the private adapter wraps so that both end up in the same
 * field. The initial Sort is stored in the arguments by its enum name and parsed back with valueOf
 * whenever the dialog is built.
 */
package com.pridetix.geocaching.intro.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import com.welviro.api.geotours.GeotourService.Sort
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.base.BaseDialogFragment

/**
 * The listener lives in a field, so it exists only on instances built through newInstance; the
 * initial type is kept in the arguments.
 */
class GeotourSortTypeDialogFragment : BaseDialogFragment() {

    interface OnSortTypeChangedListener {
        fun onSortTypeChanged(sort: Sort)
    }

    companion object {
        private const val ARG_INITIAL_TYPE = "initialType"

        fun newInstance(
            currentType: Sort,
            listener: OnSortTypeChangedListener
        ): GeotourSortTypeDialogFragment {
            return GeotourSortTypeDialogFragment().apply {
                onSortTypeChangedListener = listener
                arguments = Bundle().apply { putString(ARG_INITIAL_TYPE, currentType.name) }
            }
        }

        /**
         * The lambda variant goes through newInstance, so it gets the same arguments and listener
         * field as the interface variant.
         */
        fun newInstanceWithCallback(
            currentType: Sort,
            listener: (Sort) -> Unit
        ): GeotourSortTypeDialogFragment {
            return newInstance(currentType, SortTypeChangedListenerAdapter(listener))
        }

        private class SortTypeChangedListenerAdapter(
            private val listener: (Sort) -> Unit
        ) : OnSortTypeChangedListener {
            override fun onSortTypeChanged(sort: Sort) = listener(sort)
        }
    }

    /**
     * A fragment recreated by the system has no listener and reports to its activity instead.
     */
    private var onSortTypeChangedListener: OnSortTypeChangedListener? = null

    /**
     * Re-read on each access. It throws if the argument is missing (!!) or if the stored name
     * matches no Sort constant (valueOf).
     */
    private val initialType: Sort
        get() = Sort.valueOf(requireArguments().getString(ARG_INITIAL_TYPE)!!)

    //region Base Dialog Overrides
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
        // Pair order fixes both the displayed order and the click index: index 0 is DISTANCE and
        // index 1 is NAME.
        val typeResources = arrayOf(
            Sort.DISTANCE to R.string.distance_from_me,
            Sort.NAME to R.string.geotour_name
        )
        builder.setTitle(R.string.sort_by)

        // indexOfFirst gives -1 when the initial Sort is not in the table, and the list then opens
        // with nothing checked.
        builder.setSingleChoiceItems(
            typeResources.map { requireContext().getString(it.second) }.toTypedArray(),
            typeResources.indexOfFirst { it.first == initialType }
        ) { dialogInterface, index ->
            (onSortTypeChangedListener ?: activity as? OnSortTypeChangedListener)?.onSortTypeChanged(typeResources[index].first)
            dialogInterface.dismiss()
        }

        return builder.create()
    }
    //endregion
}
