/*
 * Lets the user pick a geotour sort order from a single-choice list, reports the choice to a
 * listener and then closes. A factory stores the current order by name in the arguments and
 * attaches the listener. onCreateDialog rebuilds the order from that name and checks the matching
 * entry. Each tap sends the chosen order and dismisses the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import com.pridetix.geocaching.intro.base.BaseDialogFragment
import com.welviro.api.geotours.GeotourService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R

class GeotourSortTypeDialogFragment : BaseDialogFragment() {

    /**
     * The listener lives only in memory; a fragment the system recreates has none and reports to
     * its activity instead. The initial type is kept in the arguments, so it survives recreation.
     */
    private var onSortTypeChangedListener: OnSortTypeChangedListener? = null
    /**
     * valueOf throws when the arguments or the key are missing, so the fragment must be created
     * through one of the factories.
     */
    private val initialType: GeotourService.Sort
        get() = GeotourService.Sort.valueOf(requireArguments().getString(ARG_INITIAL_TYPE)!!)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val sortTypes: Array<Pair<GeotourService.Sort, Int>> =
            arrayOf(GeotourService.Sort.DISTANCE to R.string.distance_from_me, GeotourService.Sort.NAME to R.string.geotour_name)

        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)
        builder.setTitle(R.string.sort_by)
        val strings = sortTypes.map { requireContext().getString(it.second) }.toTypedArray()
        // Only DISTANCE and NAME are listed. Any other initial type gives -1, which shows the list
        // with nothing checked.
        val initialIndex = sortTypes.indexOfFirst { it.first == initialType }

        builder.setSingleChoiceItems(strings, initialIndex) { d, index ->
            (onSortTypeChangedListener ?: activity as? OnSortTypeChangedListener)?.onSortTypeChanged(sortTypes[index].first)
            d.dismiss()
        }
        return builder.create()
    }

    interface OnSortTypeChangedListener {
        fun onSortTypeChanged(sort: GeotourService.Sort)
    }

    companion object {
        private const val ARG_INITIAL_TYPE = "initialType"

        /**
         * Wraps a plain function in the listener interface, so both factories share the same
         * field-plus-arguments setup.
         */
        fun newInstance(
            currentType: GeotourService.Sort,
            listener: (GeotourService.Sort) -> Unit
        ): GeotourSortTypeDialogFragment =
            newInstanceWithListener(currentType, object : OnSortTypeChangedListener {
                override fun onSortTypeChanged(type: GeotourService.Sort) {
                    listener(type)
                }
            })

        fun newInstanceWithListener(
            currentType: GeotourService.Sort,
            listener: OnSortTypeChangedListener
        ): GeotourSortTypeDialogFragment = GeotourSortTypeDialogFragment().apply {
            onSortTypeChangedListener = listener
            arguments = Bundle().apply { putString(ARG_INITIAL_TYPE, currentType.name) }
        }
    }
}
