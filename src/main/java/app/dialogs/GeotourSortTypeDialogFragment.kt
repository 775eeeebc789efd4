package app.dialogs

import android.app.Dialog
import android.os.Bundle
import com.pridetix.geocaching.intro.base.BaseDialogFragment
import com.welviro.api.geotours.GeotourService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import kotlin.properties.Delegates

class GeotourSortTypeDialogFragment : BaseDialogFragment() {

    /**
     * Both fields live only in memory and must be set through a factory before onCreateDialog
     * runs. If the system recreates the fragment without them, the first read throws
     * IllegalStateException.
     */
    private var onSortTypeChangedListener: OnSortTypeChangedListener by Delegates.notNull()
    private var initialType: GeotourService.Sort by Delegates.notNull()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The order of this array sets the list order, and the click handler looks up the chosen
        // sort by that index.
        val sortTypes: Array<Pair<GeotourService.Sort, Int>> =
            arrayOf(GeotourService.Sort.DISTANCE to R.string.distance_from_me, GeotourService.Sort.NAME to R.string.geotour_name)

        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)
        builder.setTitle(R.string.sort_by)
        val strings = sortTypes.map { requireContext().getString(it.second) }.toTypedArray()
        // If initialType is not in the list, this is -1 and no item starts checked.
        val initialIndex = sortTypes.indexOfFirst { it.first == initialType }

        // Tapping any item, even the one already checked, notifies the listener and dismisses the
        // dialog.
        builder.setSingleChoiceItems(strings, initialIndex) { d, index ->
            onSortTypeChangedListener.onSortTypeChanged(sortTypes[index].first)
            d.dismiss()
        }
        return builder.create()
    }

    interface OnSortTypeChangedListener {
        fun onSortTypeChanged(sort: GeotourService.Sort)
    }

    companion object {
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
            initialType = currentType
        }
    }
}
