/*
 * Shows a full-screen dialog where the user checks or unchecks geocache attributes and then
 * applies them as a filter. When the view is built, it reads the attributes from any filters
 * already applied in the shared FilterViewModel and turns them into GameboardItem rows in
 * selectedAttributes, which the adapter displays. Adapter check callbacks, Reset and Apply all
 * work on that one list. Apply sends the rows back to the view model as a new ApplyFilters item
 * and closes the dialog, while Exit goes back without sending anything.
 */
package com.pridetix.geocaching.intro.attributes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocachefilter.FilterItem
import com.pridetix.geocaching.intro.geocachefilter.FilterViewModel
import com.pridetix.geocaching.intro.types.toMetadata
import com.pridetix.geocaching.intro.util.FilterOption
import com.pridetix.geocaching.intro.util.replaceItems
import s7.AttributeFilterBinding
import y6.GameboardItem

class AttributeFilterDialogFragment : DialogFragment(), AttributeListAdapter.OnAttributeCheckedListener {
    private lateinit var binding: AttributeFilterBinding
    /**
     * Created on first access in onCreateView, once requireContext() can succeed; NONE skips the
     * locking that lazy uses by default.
     */
    private val adapter: AttributeListAdapter by lazy(LazyThreadSafetyMode.NONE) { createAdapter() }
    private val selectedAttributes = mutableListOf<GameboardItem>()
    private fun createAdapter(): AttributeListAdapter {
        return AttributeListAdapter(requireContext(), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before DialogFragment builds its dialog, or it will not
        // take effect.
        setStyle(STYLE_NORMAL, R.style.DialogFull)
    }

    /**
     * Scoped to filters_nav_graph, so this dialog shares one instance with the other destinations
     * in that graph.
     */
    private val viewModel: FilterViewModel by navGraphViewModels(R.id.filters_nav_graph)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = AttributeFilterBinding.inflate(inflater, container, false)
        // If the state is not Success, the cast gives null, orEmpty supplies no filters, and the
        // list starts empty.
        val viewModelState = viewModel.uiState.value as? FilterViewModel.UiState.Success
        val previousFilters = viewModelState?.data.orEmpty()
            .filterIsInstance<FilterItem.FilterAction.ApplyFilters>()

        // Equal options found in several ApplyFilters items are kept once by toSet; a row is
        // checked only when its option was a positive attribute.
        val previousAttributes = previousFilters.flatMap { it.attributes }
            .toSet()
            .filterNot { it.item == Attribute.NOT_RECOGNIZED }
            .map { GameboardItem(it.item.toMetadata(), isChecked = it.isPositiveAttribute) }

        selectedAttributes.addAll(previousAttributes)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        adapter.setHasStableIds(true)

        binding.recyclerView.adapter = adapter

        binding.reset.setOnClickListener(::resetFilters)
        binding.apply.setOnClickListener(::applyFilters)
        binding.exit.setOnClickListener(::navigateBack)

        adapter.submitList(selectedAttributes)

        return binding.root
    }

    override fun onAttributeChecked(id: Int, checked: Boolean) {
        // Rows are matched by attribute id, and an id not in the list is ignored.
        val index = selectedAttributes.indexOfFirst { it.item.attribute.id == id }
        if (index >= 0) {
            val newItem = selectedAttributes[index].copy(isChecked = checked)
            selectedAttributes[index] = newItem
            // Only checking a row turns Reset back on; unchecking never turns it off here.
            if (checked) enableButton()
            adapter.submitList(selectedAttributes)
        }
    }

    private fun resetFilters(view: View) {
        // Every row is kept but copied with isChecked false.
        val uncheckedAttributes = selectedAttributes.map { it.copy(isChecked = false) }
        adapter.submitList(replaceItems(selectedAttributes, uncheckedAttributes))
        disableButton()
    }

    private fun applyFilters(view: View) {
        val attributes = selectedAttributes.map {
            it.toAttributeItem()
        }
        // Every listed attribute is sent, checked or not, and its checked flag becomes the
        // FilterOption state.
        viewModel.applyFilterItem(
            FilterItem.FilterAction.ApplyFilters(isActive = true, isDefault = false, attributes = attributes)
        )
        // The state-loss variant does not throw if the fragment's state was already saved.
        dismissAllowingStateLoss()
    }

    private fun GameboardItem.toAttributeItem() = FilterOption(item.attribute, isChecked)

    private fun navigateBack(view: View) {
        // Returns without applying, so any edits to the rows are not sent to the view model.
        findNavController().navigateUp()
    }

    // The reset button is only usable while there is something to reset
    private fun disableButton() {
        with(binding.reset) {
            isClickable = false
            isEnabled = false
        }
    }

    private fun enableButton() {
        with(binding.reset) {
            isClickable = true
            isEnabled = true
        }
    }
}
