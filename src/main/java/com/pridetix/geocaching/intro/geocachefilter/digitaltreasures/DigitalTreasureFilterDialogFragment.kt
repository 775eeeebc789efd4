/*
 * Shows a dialog where the user picks treasures, grouped under one header per level, and applies
 * the choice as a treasure filter. The treasures for the navigation argument id are loaded from
 * the shared FilterViewModel, flattened into header-then-rows form and kept in the single mutable
 * treasures list. The adapter's callbacks replace entries of that list by index, recompute the
 * header checkbox and the OK button state, then resubmit the whole list to the adapter. Apply
 * turns the rows back into TreasureFilter objects, sends them to the view model and closes the
 * dialog.
 */
package com.pridetix.geocaching.intro.geocachefilter.digitaltreasures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import app.databinding.TreasureFilterDialogBinding
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata.TreasureTypeMapper
import com.pridetix.geocaching.intro.geocachefilter.FilterItem
import com.pridetix.geocaching.intro.geocachefilter.FilterViewModel
import com.pridetix.geocaching.intro.util.ImageUtils
import kotlinx.coroutines.launch
import models.TreasureFilter
import navargs.DigitalTreasureFilterDialogFragmentArgs

class DigitalTreasureFilterDialogFragment : DialogFragment(), TreasureFilterListener {

    init {
        AppComponentProvider.component().inject(this)
    }

    private val args: DigitalTreasureFilterDialogFragmentArgs by navArgs()

    /**
     * Scoped to filters_nav_graph, so the same instance is shared with the graph's other
     * destinations and outlives this dialog, which lets them see what applyAction sends.
     */
    private val viewModel: FilterViewModel by navGraphViewModels(R.id.filters_nav_graph)

    /**
     * Flat list in display order, with each LevelHeader followed by its rows; entries are
     * replaced, never edited in place, and the list is passed whole to the adapter.
     */
    private val treasures = mutableListOf<TreasureItem>()
    private lateinit var binding: TreasureFilterDialogBinding

    /**
     * Lazy because requireContext only works once the fragment is attached; the first access is in
     * onCreateView.
     */
    private val adapter by lazy {
        TreasureAdapter(requireContext(), this)
    }

    override fun onTreasureSelected(treasure: TreasureItem.TreasureRow) {
        // Matched by treasure id rather than equality, because the incoming row carries the new
        // selected state and so differs from the stored one.
        val itemIndex = treasures.indexOfFirst { item ->
            item is TreasureItem.TreasureRow && item.treasure.id == treasure.treasure.id
        }

        // An id not in the list, for example while the list is still empty before loading
        // finishes, is ignored.
        if (itemIndex < 0) {
            return
        }

        // Update the selected state of the specific treasure
        treasures[itemIndex] = treasure

        // Update header checkbox state based on all treasures at this level
        val treasuresAtLevel = treasures.filterIsInstance<TreasureItem.TreasureRow>()
            .filter { it.level.level == treasure.level.level }
        // Example: three rows at a level with two selected gives false, so the header keeps its
        // checkbox shown.
        val hasAllSelected = treasuresAtLevel.all { it.selected }
        val headerItem = treasures.filterIsInstance<TreasureItem.LevelHeader>()
            .firstOrNull { it.level == treasure.level.level }
        headerItem?.let { header ->
            val headerIndex = treasures.indexOf(header)
            treasures[headerIndex] = header.copy(showCheckBox = !hasAllSelected)
        }

        updateApplyButton()
        adapter.updateItems(treasures)
    }

    override fun onLevelToggled(selected: Boolean, level: WOWLevelStaticData) {

        // Update all treasures at this level to match the header state
        treasures.forEachIndexed { index, item ->
            when {
                item is TreasureItem.TreasureRow && item.level.level == level -> {
                    // Replacing by index keeps the list size unchanged, so the iteration continues
                    // over the same entries.
                    treasures[index] = item.copy(selected = selected)
                }

                item is TreasureItem.LevelHeader && item.level == level -> {
                    // When all are selected, hide the checkbox
                    treasures[index] = item.copy(showCheckBox = !selected)
                }
            }
        }

        updateApplyButton()
        adapter.updateItems(treasures)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DialogFull)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = TreasureFilterDialogBinding.inflate(inflater, container, false)
        // Setting a click listener makes the button clickable again, so it is set before any
        // updateApplyButton call; OK then stays unclickable while no treasure is selected.
        binding.okButton.setOnClickListener { onApplyClicked() }

        lifecycleScope.launch {
            // Cleared first so that a repeated onCreateView does not append a second copy of the
            // loaded entries.
            treasures.clear()
            val list = viewModel.loadTreasures(args.id)
            treasures.addAll(list.groupTreasures())
            updateApplyButton()
            adapter.updateItems(treasures)
        }

        // Until loading completes, these lines render the list as it stands and set the OK button
        // from it.
        binding.recyclerView.adapter = adapter
        // Without an item animator, each full-list resubmission after a toggle is shown without
        // change animations.
        binding.recyclerView.itemAnimator = null
        updateApplyButton()
        adapter.updateItems(treasures)

        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        return binding.root
    }

    /**
     * Example: A(level 1, selected), B(level 2, unselected), C(level 1, unselected) gives
     * Header1(checkbox shown), A, C, Header2(checkbox shown), B, with groups kept in the order
     * their level first appears.
     */
    private fun List<TreasureFilter>.groupTreasures(): List<TreasureItem> {
        return groupBy { it.level }.mapKeys { entry ->
            // The header shows its checkbox while any treasure of the level is unselected
            TreasureItem.LevelHeader(
                TreasureTypeMapper.levelStaticDataFor(entry.key),
                entry.value.any { !it.selected }
            )
        }.mapValues { entry ->
            entry.value.map {
                TreasureItem.TreasureRow(
                    it,
                    TreasureTypeMapper.staticDataFor(it.id),
                    it.selected
                )
            }
        }.flatMap { entry ->
            val treasureRows = entry.value.toMutableList<TreasureItem>()
            // Putting the header at index 0 places it directly above its own rows in the flattened
            // list.
            treasureRows.add(0, entry.key)
            treasureRows
        }.toMutableList()
    }

    private fun onApplyClicked() {
        val ids = treasures.filterIsInstance<TreasureItem.TreasureRow>()
            .filter { it.selected }.map { it.level.number.toString() }

        // Every row is sent, selected or not, with its current selection copied back into the
        // TreasureFilter; selectedTreasure takes the campaignId of the first row.
        val updatedTreasures = treasures.filterIsInstance<TreasureItem.TreasureRow>()
            .map { it.treasure.copy(selected = it.selected) }
        viewModel.applyAction(
            FilterItem.FilterAction.Treasures(
                enabled = true,
                showDefault = false,
                selectedTreasure = updatedTreasures[0].campaignId,
                treasures = updatedTreasures
            )
        )
        // Dismisses even when the fragment state has already been saved, instead of throwing.
        dismissAllowingStateLoss()
    }

    private fun updateApplyButton() {
        with(binding.okButton) {
            // OK is clickable only while at least one row is selected.
            if (treasures.filterIsInstance<TreasureItem.TreasureRow>().any { it.selected }) {
                isClickable = true
                setBackgroundColor(ImageUtils.resolveColor(context, 18))
            } else {
                isClickable = false
                setBackgroundColor(ImageUtils.resolveColor(context, 11))
            }
        }
    }

    private fun onCloseClicked(it: View) {
        dismissAllowingStateLoss()
    }
}
