/*
 * Shows attribute filter rows, each with an icon, a label and a checkbox, and reports every toggle
 * to a listener as the attribute type's id plus the new checked state. The adapter inflates each
 * row with data binding. Each view holder redraws the tint, icon, label and checked state from an
 * AttributeFilterItem. Submitted lists go through DiffUtil, which matches rows by type id and
 * redraws a row only when its item is no longer equal.
 */
package com.pridetix.geocaching.intro.attributes

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.databinding.DigitalTreasureFilterItemBinding

class AttributeFilterAdapter(
    private val context: Context,
    private val attributeInterface: OnAttributeToggledListener,
) : ListAdapter<AttributeFilterItem, AttributeFilterAdapter.AttributeViewHolder>(AttributeFilterAdapter.AttributeDiffCallback()) {

    /**
     * Copies the list because ListAdapter ignores a resubmitted identical instance and diffs
     * against the reference it keeps, so in-place edits by the caller would otherwise go unseen;
     * null clears the rows.
     */
    override fun submitList(list: MutableList<AttributeFilterItem>?) =
        super.submitList(list?.toMutableList())

    override fun onBindViewHolder(holder: AttributeViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttributeViewHolder {
        return AttributeViewHolder(
            DataBindingUtil.inflate<DigitalTreasureFilterItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.digital_treasure_filter_item,
                parent,
                false
            ),
            context,
            attributeInterface,
        )
    }

    interface OnAttributeToggledListener {
        fun onAttributeToggled(id: Int, checked: Boolean)
    }

    class AttributeViewHolder(
        private val binding: DigitalTreasureFilterItemBinding,
        private val context: Context,
        private val attributeInterface: OnAttributeToggledListener,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(attribute: AttributeFilterItem) = binding.run {
            CompoundButtonCompat.setButtonTintList(
                filterItemCheckbox,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gc_sea))
            )
            filterItemIcon.setImageResource(attribute.attributeMetadata.iconRes)
            filterItemText.setText(attribute.attributeMetadata.label)

            // A tap on the row flips the checkbox in code and then reports the new state.
            root.setOnClickListener {
                filterItemCheckbox.isChecked = !filterItemCheckbox.isChecked
                attributeInterface.onAttributeToggled(
                    attribute.attributeMetadata.type.id,
                    filterItemCheckbox.isChecked
                )
            }

            filterItemCheckbox.run {
                isEnabled = true
                // Set from the item on every bind because holders are recycled and may still show
                // another row's state.
                isChecked = attribute.isChecked
                // The checkbox has already toggled itself by the time this click listener runs, so
                // it reports the current state without flipping it again.
                setOnClickListener {
                    attributeInterface.onAttributeToggled(
                        attribute.attributeMetadata.type.id,
                        filterItemCheckbox.isChecked
                    )
                }
            }
        }
    }

    class AttributeDiffCallback : DiffUtil.ItemCallback<AttributeFilterItem>() {
        override fun areItemsTheSame(
            oldItem: AttributeFilterItem,
            newItem: AttributeFilterItem
        ): Boolean = oldItem.attributeMetadata.type.id == newItem.attributeMetadata.type.id

        override fun areContentsTheSame(
            oldItem: AttributeFilterItem,
            newItem: AttributeFilterItem
        ): Boolean = oldItem == newItem
    }
}
