/*
 * Binds one treasure row: a tinted checkbox, the name, a vector icon and the checked state. Two
 * click paths, the checkbox and the whole row, each report a copy of the treasure with its new
 * checked state to the filter view.
 */
package com.pridetix.geocaching.intro.search.filters.digitaltreasures

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.databinding.DigitalTreasureFilterItemBinding

class TreasureViewHolder(
    val binding: DigitalTreasureFilterItemBinding
): RecyclerView.ViewHolder(binding.root) {
    fun bind(
        context: Context,
        treasure: DigitalTreasureFilterItem.Treasure,
        treasureFilterUpdater: DigitalTreasureFilterView
    ) {
        binding.apply {
            filterItemCheckbox.apply {
                CompoundButtonCompat.setButtonTintList(
                    this,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gc_sea))
                )
            }
            filterItemTitle.text = context.getString(treasure.staticData.nameRes)
            filterItemImage.setImageDrawable(
                VectorDrawableCompat.create(root.resources, treasure.staticData.imageRes, null)
            )
            // The box is reset to the item's state on every bind, because a recycled holder may
            // still show an earlier row's check.
            filterItemCheckbox.apply {
                isChecked = treasure.isChecked
                setOnClickListener(
                    TreasureCheckboxClickListener(this, treasure, treasureFilterUpdater)
                )
            }
            // Tapping elsewhere on the row flips the checkbox by hand and then sends the flipped
            // value. Taps on the checkbox itself go through TreasureCheckboxClickListener instead.
            root.setOnClickListener {
                filterItemCheckbox.isChecked = !filterItemCheckbox.isChecked
                treasureFilterUpdater.showFilterGroup(treasure.copy(isChecked = filterItemCheckbox.isChecked))
            }
        }
    }
}
