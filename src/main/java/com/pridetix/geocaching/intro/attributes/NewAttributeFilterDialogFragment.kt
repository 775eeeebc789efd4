/*
 * Shows a full-screen dialog of checkable attribute rows and writes the user's choice back to a
 * filter view model shared across the filters navigation graph. When the view is built, it reads
 * the current UI state once, takes the attribute preferences from any attribute filter line items,
 * and maps them to row data. On apply, it turns the rows back into flagged attributes, replaces
 * the attribute filter line item and dismisses.
 */
package com.pridetix.geocaching.intro.attributes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocachefilter.AttributeFilterScreen
import com.pridetix.geocaching.intro.geocachefilter.FilterViewModel
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem
import com.pridetix.geocaching.intro.geocachefilter.SelectableRowData
import com.pridetix.geocaching.intro.types.fromAttribute
import com.pridetix.geocaching.intro.util.FlaggedValue

class NewAttributeFilterDialogFragment : DialogFragment() {

    /**
     * Scoped to the filters_nav_graph back stack entry, so other screens in that graph share this
     * instance and see its updates.
     */
    private val viewModel: FilterViewModel by navGraphViewModels(R.id.filters_nav_graph)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFull)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // This is a one-time snapshot, so later state changes do not rebuild the rows while the
        // dialog is open.
        val state = viewModel.uiState.value
        val prefs = if (state is FilterViewModel.ViewState.HasPreferences) {
            state.lineItems.filterIsInstance<GeocacheFilterItem.FilterSetting.AttributeFilter>()
        } else emptyList()

        // Unrecognized attributes are dropped, so every row has a known icon and label.
        val attributes = prefs.flatMap { it.prefs }.filter { it.value != Attribute.NOT_RECOGNIZED }

        val attributeItems = attributes.map { flag ->
            SelectableRowData(
                id = flag.value.id,
                iconResId = fromAttribute(flag.value).icon,
                label = context?.getString(fromAttribute(flag.value).label) ?: "NULL",
                isChecked = flag.enabled
            )
        }
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AttributeFilterScreen(
                    items = attributeItems,
                    onDismiss = { findNavController().navigateUp() },
                    onApply = {
                        val newAttrs = it.map { item ->
                            val old = attributes.first { a -> a.value.id == item.id }
                            FlaggedValue(old.value, item.isChecked)
                        }
                        viewModel.updateLineItem(
                            GeocacheFilterItem.FilterSetting.AttributeFilter(
                                isEnabled = true, isDefault = false, prefs = newAttrs
                            )
                        )
                        dismissAllowingStateLoss()
                    },
                    onReset = { }
                )
            }
        }
    }
}
