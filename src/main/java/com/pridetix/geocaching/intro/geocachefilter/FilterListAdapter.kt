/*
 * Drives a RecyclerView of cache-type filter rows: a select-all header, one checkbox row per
 * preference and an optional adventure row, with holders chosen by the view type
 * SortOrderUtils.rankOf returns. setItems must run before binding, since it rebuilds the items
 * list with a header titled from the first entry's label. Binding records each checkbox and
 * header, and later toggles walk those lists. A preference toggle updates its item, recomputes
 * selectAllActive and calls applyDisabled. A header toggle sets every recorded checkbox.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.util.FlaggedValue
import app.ui.binding.FilterBodyBinding
import app.ui.binding.FilterTypesAdventureHolderBinding
import app.ui.binding.LineSpacerBinding

class FilterListAdapter(private val applyDisabled: (Boolean) -> Unit) :
    RecyclerView.Adapter<FilterViewHolder>() {

    /**
     * Layout after setItems is the header at index 0, then one Preference per input, then any
     * Adventure entries appended by addAdventure.
     */
    val items = mutableListOf<FilterMenuLineItem>()
    /**
     * Both header select-all lambdas read this value, so it must be updated before their
     * updateText calls.
     */
    private var selectAllActive = false
    /**
     * Grows by one on every preference bind; togglePreference and setAllCheckBoxes act on all
     * entries.
     */
    val checkBoxes: MutableList<CheckBox> = mutableListOf()
    private val headers = mutableListOf<FilterMenuLineItem.Header.SelectAllViewHolder>()
    /**
     * Holds the most recently bound adventure holder; only onBindViewHolder assigns it.
     */
    var adventureHolder: FilterMenuLineItem.Adventure.AdventureViewHolder? = null
        private set

    fun setItems(newItems: List<FlaggedValue<CacheTypeIcon>>) {
        val numSelected = newItems.count { it.enabled }
        // True whenever fewer than all entries are enabled: 3 of 5 gives true, 5 of 5 gives false.
        selectAllActive = (numSelected in 0..(newItems.size - 1))

        items.clear()

        items.add(FilterMenuLineItem.Header(newItems[0].value.labelRes))
        val mappedItems = newItems.map {
            FilterMenuLineItem.Preference(it)
        }

        items.addAll(mappedItems)
    }

    fun addAdventure(adventure: FlaggedValue<AdventureLabCacheTypeIcon>) {
        items.add(FilterMenuLineItem.Adventure(adventure))
        I(items.size, 2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types map as 1 header, 2 spacer footer, 3 preference, 4 adventure; any other value
        // throws.
        return when (viewType) {
            3 -> {
                val binding = FilterBodyBinding.inflate(inflater, parent, false)
                FilterMenuLineItem.Preference.PreferenceViewHolder(binding)
            }
            2 -> {
                val binding = LineSpacerBinding.inflate(inflater, parent, false)
                FilterMenuLineItem.FooterItem.FooterViewHolder(binding)
            }
            1 -> {
                val header = SelectAllHeader(parent.context)
                header.setShowSelectAll { isNewHeaderSelectAllEnabled() }
                FilterMenuLineItem.Header.SelectAllViewHolder(header)
            }
            4 -> {
                val binding = FilterTypesAdventureHolderBinding.inflate(inflater, parent, false)
                FilterMenuLineItem.Adventure.AdventureViewHolder(binding)
            }

            else -> error("SelectAllFilterAdapter encountered an unrecognized viewType")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return SortOrderUtils.rankOf(items[position])
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        when (holder) {
            is FilterMenuLineItem.Preference.PreferenceViewHolder -> {
                // The cast holds only while getItemViewType maps Preference entries to type 3;
                // otherwise it throws ClassCastException.
                val pref = (items[position] as FilterMenuLineItem.Preference)
                holder.bind(pref.item)

                val clickListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                    togglePreference(position, isChecked)
                }

                holder.binding.filterItemCheckbox.setOnCheckedChangeListener(clickListener)
                checkBoxes.add(holder.binding.filterItemCheckbox)
            }

            is FilterMenuLineItem.Adventure.AdventureViewHolder -> {
                val adventure = (items[position] as FilterMenuLineItem.Adventure).item
                with(holder.binding) {

                    val onChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                        with(holder.binding) {
                            adventureHeader.updateText()
                            applyDisabled.invoke(isChecked)
                        }
                    }
                    // The initial state is set before the listener is attached, so binding does
                    // not fire updateText or applyDisabled.
                    adventureFilterItem.filterItemCheckbox.isChecked =
                        adventure.enabled
                    adventureFilterItem.filterItemCheckbox.setOnCheckedChangeListener(onChangeListener)

                    adventureFilterItem.filterItemLabel.setText(adventure.value.iconRes)

                    adventureHeader.setTitle(adventure.value.labelRes)
                    adventureHeader.addListener { isChecked ->
                        if (adventureFilterItem.filterItemCheckbox.isChecked != isChecked) adventureFilterItem.filterItemCheckbox.isChecked = isChecked
                    }
                    // The adventure header offers select-all while its checkbox is unchecked.
                    adventureHeader.setShowSelectAll { isAdventureUnchecked(holder) }
                    adventure.value.bindIcon(holder.context, holder.binding.adventureFilterItem.filterItemImage)
                }
                adventureHolder = holder
                // Runs on every adventure bind with true, whatever adventure.enabled holds.
                applyDisabled.invoke(true) // init state
            }


            is FilterMenuLineItem.Header.SelectAllViewHolder -> {
                val selectAll = (items[position] as FilterMenuLineItem.Header)
                holder.bindTitle(selectAll.titleRes)

                holder.view.addListener { checked ->
                    onHeaderChecked(checked)
                }
                holder.view.setShowSelectAll { isHeaderSelectAllEnabled() }
                headers.add(holder)
            }
        }
    }

    private fun togglePreference(position: Int, isChecked: Boolean) {
        val item = items[position]
        if (item is FilterMenuLineItem.Preference) {
            // Replaces the entry with a fresh flag, so items follows the checkbox state.
            items[position] = item.copy(FlaggedValue(item.item.value, isChecked))
        } else {
            error("Attempted to toggle an unsupported view")
        }
        // With 2 of 4 boxes checked, selectAllActive becomes true and applyDisabled gets false.
        // With 4 of 4 it becomes false. With none checked it becomes true and applyDisabled gets
        // true.
        if (checkBoxes.any { it.isChecked }) {
            selectAllActive = !checkBoxes.all { it.isChecked }
            applyDisabled.invoke(false)
        } else {
            selectAllActive = true
            applyDisabled.invoke(true)
        }

        // Headers update after selectAllActive changes, so their setShowSelectAll lambdas read the
        // new value.
        headers.forEach {
            it.view.updateText()
        }
    }

    private fun onHeaderChecked(isChecked: Boolean) {
        applyDisabled.invoke(isChecked)
        // Each box whose state changes fires its listener and runs togglePreference, which calls
        // applyDisabled again.
        setAllCheckBoxes(isChecked)
    }

    private fun isHeaderSelectAllEnabled(): Boolean {
        return selectAllActive
    }

    private fun isNewHeaderSelectAllEnabled(): Boolean {
        return selectAllActive
    }

    private fun setAllCheckBoxes(setChecked: Boolean) {
        checkBoxes.forEach {
            it.isChecked = setChecked
        }
    }

    private fun isAdventureUnchecked(holder: FilterMenuLineItem.Adventure.AdventureViewHolder): Boolean {
        return !holder.binding.adventureFilterItem.filterItemCheckbox.isChecked
    }
}
