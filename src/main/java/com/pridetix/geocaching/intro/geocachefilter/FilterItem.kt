/*
 * Models the rows of a filter list as a sealed hierarchy in which each row type nests its own
 * FilterViewHolder subclass, so an adapter can pair an item with the holder that draws it. Only
 * the preference and select-all holders bind data; the footer and adventure holders just wrap
 * their root view. FilterAction carries a treasure-filter state.
 */
package com.pridetix.geocaching.intro.geocachefilter

import com.pridetix.geocaching.intro.util.FlaggedValue
import app.ui.binding.FilterBodyBinding
import app.ui.binding.FilterTypesAdventureHolderBinding
import app.ui.binding.LineSpacerBinding
import models.TreasureFilter

sealed class FilterItem {
    data class Preference(val item: FlaggedValue<CacheTypeIcon>) : FilterItem() {

        class PreferenceViewHolder(val binding: FilterBodyBinding) : FilterViewHolder(binding.root) {
            /**
             * Fills the row from one flagged value: the icon value supplies both the title
             * resource and the image, which is loaded with the holder's context, and the enabled
             * flag sets the checkbox.
             */
            fun bind(item: FlaggedValue<CacheTypeIcon>) {
                binding.title.setText(item.value.getIconRes())
                item.value.bindIcon(context, binding.filterItemImage)
                binding.checkbox.isChecked = item.enabled
            }
        }
    }
    
    object FooterItem : FilterItem() {

        class FooterViewHolder(private val binding: LineSpacerBinding) : FilterViewHolder(binding.root)
    }

    data class Adventure(val item: FlaggedValue<AdventureLabCacheTypeIcon>) : FilterItem() {

        class AdventureViewHolder(val binding: FilterTypesAdventureHolderBinding) : FilterViewHolder(binding.root)
    }

    class SelectAllItem(val titleRes: Int) : FilterItem() {

        class SelectAllViewHolder(val view: SelectAllHeader) : FilterViewHolder(view) {

            fun bindTitle(title: Int) {
                view.setTitle(title)
            }
        }
    }

    sealed class FilterAction {
        data class Treasures(
            val enabled: Boolean,
            val showDefault: Boolean,
            val selectedTreasure: Int,
            val treasures: List<TreasureFilter>
        ) : FilterAction()
    }

    companion object
}
