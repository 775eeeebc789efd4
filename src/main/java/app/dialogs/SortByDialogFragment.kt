/*
 * Shows a single-choice dialog for picking a sorting option and returns the choice through the
 * Fragment Result API, under the SORTING_OPTIONS key. The options and the current choice travel in
 * the arguments as label resource ids and are rebuilt in onCreateDialog. Picking an item stores it
 * and dismisses the dialog. onDismiss always publishes selectedType, so closing without a pick
 * reports the initial option.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import com.pridetix.geocaching.intro.base.BaseDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import kotlin.properties.Delegates

class SortByDialogFragment: BaseDialogFragment() {

    /**
     * Delegates.notNull throws if either property is read before it is set; onCreateDialog sets
     * both before any click or dismiss can read them.
     */
    private var selectedType: SortingOption by Delegates.notNull()
    private var options: List<SortingOption> by Delegates.notNull()

    companion object {
        // Options travel as their label resource ids and are mapped back with fromLabelResId, so each
        // option needs a distinct labelResId.
        fun newInstance(currentType: SortingOption, options: List<SortingOption>) =
            SortByDialogFragment().apply {
                arguments = Bundle().apply {
                    val values = options.map { it.getLabelResId() }.toIntArray()
                    putIntArray(SORTING_OPTIONS, values)
                    putInt(DEFAULT_OPTION, currentType.getLabelResId())
                }
                // Replaced in onCreateDialog by the value decoded from DEFAULT_OPTION, which also
                // survives re-creation.
                selectedType = currentType
            }

        const val SORTING_OPTIONS = "SortByDialogFragment.SORTING_OPTIONS"
        const val DEFAULT_OPTION = "SortByDialogFragment.DEFAULT_OPTION"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val values = requireArguments().getIntArray(SORTING_OPTIONS)!!
        options = values.map { SortingOption.fromLabelResId(it) }
        selectedType = SortingOption.fromLabelResId(requireArguments().getInt(DEFAULT_OPTION))

        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)

        builder.setTitle(R.string.sort_by)

        val items = options.map { getString(it.getLabelResId()) }.toTypedArray()
        // indexOfFirst compares by identity and returns -1 when the default is not among the
        // options, which leaves no item checked.
        builder.setSingleChoiceItems(items, options.indexOfFirst { it === selectedType }) { di, i ->
            selectedType = options[i]
            di.dismiss()
        }

        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The request key and the bundle key are both SORTING_OPTIONS, and the value is a label
        // resource id that the receiver must map back with fromLabelResId.
        setFragmentResult(SORTING_OPTIONS, Bundle().apply {
            putInt(SORTING_OPTIONS, selectedType.getLabelResId())
        })
        super.onDismiss(dialog)
    }
}
