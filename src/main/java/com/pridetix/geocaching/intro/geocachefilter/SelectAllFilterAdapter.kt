/*
 * Backs a filter menu RecyclerView in which a header with a select-all control sits above
 * checkable preference rows, plus an optional adventure row with its own header. setItems builds
 * the header and preference rows, and onBindViewHolder wires each row's checkbox to
 * togglePreference or to the header callbacks. The checkbox views, header holders and the
 * allChecked flag are shared state. Together they keep the header's select-all state in step with
 * the rows. Every change is reported through applyDisabled.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.util.CheckableItem
import databinding.AdventureFilterBinding
import databinding.FilterItemBinding
import databinding.SectionBinding

/**
 * applyDisabled is called with true when no filter is active (no preference checked, or on
 * adventure bind), and with the new select-all or adventure checkbox value otherwise.
 */
class SelectAllFilterAdapter(val applyDisabled: (Boolean) -> Unit) :
    RecyclerView.Adapter<FilterMenuViewHolder>() {

    val items = mutableListOf<FilterMenuLineItem>()
    /**
     * Each preference checkbox is added here when its row is bound, so select-all reaches only
     * rows that have been bound.
     */
    val checkBoxes = mutableListOf<CheckBox>()
    // true while not every checkbox is checked, so the header offers "select all"
    private var allChecked = false
    /**
     * Header holders are collected on bind so a preference toggle can refresh every header's
     * checkbox.
     */
    private val headerHolders = mutableListOf<FilterMenuLineItem.Header.HeaderViewHolder>()

    var adventureHolder: FilterMenuLineItem.Adventure.AdventureViewHolder? = null
        private set

    private fun setCheckBoxesChecked(isChecked: Boolean) {
        checkBoxes.forEach {
            it.isChecked = isChecked
        }
    }

    /**
     * The list must be non-empty, because the header title comes from its first entry. With 3
     * entries and 2 checked, 2 is in 0 until 3, so allChecked is true. With all 3 checked it is
     * false.
     */
    fun setItems(list: List<CheckableItem<FilterData>>) {
        allChecked = list.count { it.checked } in 0 until list.size
        this.items.clear()
        this.items.add(FilterMenuLineItem.Header(list[0].item.headerText))
        this.items.addAll(list.map {
            FilterMenuLineItem.Preference(it)
        })
    }

    fun addAdventure(item: CheckableItem<AdventureData>){
        this.items.add(FilterMenuLineItem.Adventure(item))
        notifyItemRangeInserted(items.size, 2)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The ints resolved here must match the branches of onCreateViewHolder below.
     */
    override fun getItemViewType(position: Int): Int = ViewTypeResolver.resolve(items[position])

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): FilterMenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            1 -> {
                val header = SelectAllHeader(parent.context)
                // The lambda reads allChecked each time it is invoked, so the header sees later
                // changes made by togglePreference.
                header.setShowSelectAll { allChecked }
                FilterMenuLineItem.Header.HeaderViewHolder(header)
            }
            2 -> FilterMenuLineItem.Section.SectionViewHolder(
                SectionBinding.inflate(
                    inflater, parent, false
                )
            )
            3 -> FilterMenuLineItem.Preference.PreferenceViewHolder(
                FilterItemBinding.inflate(
                    inflater, parent, false
                )
            )
            4 -> FilterMenuLineItem.Adventure.AdventureViewHolder(
                AdventureFilterBinding.inflate(
                inflater, parent, false
            )
            )
            else -> error("SelectAllFilterAdapter encountered an unrecognized viewType")
        }
    }

    /**
     * Only preference rows can be toggled. The copy keeps the stored item in step with its
     * checkbox.
     */
    private fun togglePreference(position: Int, isChecked: Boolean) {
        val item = items[position]

        if (item is FilterMenuLineItem.Preference){
            items[position] =
                item.copy(item = CheckableItem(item.item.item, isChecked))

            // With nothing checked the header offers select-all and filters are reported disabled.
            // Otherwise select-all is offered only while at least one box is unchecked.
            if (checkBoxes.none { it.isChecked }) {
                allChecked = true
                applyDisabled(true)
            }else{
                allChecked = !checkBoxes.all { it.isChecked }
                applyDisabled(false)
            }
            headerHolders.forEach {
                it.header.updateCheckBox()
            }
        }else{
            error("Attempted to toggle an unsupported view")
        }

    }

    override fun onBindViewHolder(
        holder: FilterMenuViewHolder,
        position: Int
    ) {
        when (holder) {
            is FilterMenuLineItem.Preference.PreferenceViewHolder -> {
                val item = items[position] as FilterMenuLineItem.Preference
                holder.bind(item.item)
                // The listener captures the position at bind time and uses it to index items.
                holder.binding.filterItemCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
                    togglePreference(position, isChecked)
                }

                checkBoxes.add(holder.binding.filterItemCheckbox)
            }
            is FilterMenuLineItem.Adventure.AdventureViewHolder -> {
                val adventure = items[position] as FilterMenuLineItem.Adventure
                val item = adventure.item
                with(holder.binding){
                    filterItem.filterItemCheckbox.isChecked = item.checked
                    filterItem.filterItemCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
                        selectAllHeader.updateCheckBox()
                        applyDisabled(isChecked)
                    }
                    filterItem.filterItemText.text = item.item.name

                    selectAllHeader.setTitle(item.item.id)
                    selectAllHeader.setOnSelectAllChanged {
                        // The value is set only when it differs, so the checkbox listener does not
                        // fire for a value that is already shown.
                        if (filterItem.filterItemCheckbox.isChecked != it){
                            filterItem.filterItemCheckbox.isChecked = it
                        }
                    }
                    selectAllHeader.setShowSelectAll {  !filterItem.filterItemCheckbox.isChecked  }

                    item.item.loadImage(holder.context, filterItem.filterItemImage)

                    // The bound holder is exposed through adventureHolder, and filters are
                    // reported disabled on every bind.
                    adventureHolder = holder
                    applyDisabled(true)
                }
            }
            is FilterMenuLineItem.Header.HeaderViewHolder -> {
                val item = items[position] as FilterMenuLineItem.Header
                holder.bind(item.title)
                with(holder.header) {
                    // Setting each checkbox fires its listener, so togglePreference runs once per
                    // recorded box and recomputes allChecked.
                    setOnSelectAllChanged {
                        applyDisabled(it)
                        setCheckBoxesChecked(it)
                    }
                    setShowSelectAll { allChecked }
                }
                headerHolders.add(holder)
            }
        }
    }
}
