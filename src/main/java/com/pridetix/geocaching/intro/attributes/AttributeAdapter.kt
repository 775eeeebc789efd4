/*
 * Shows attribute filter rows in a RecyclerView, each with an icon, a title and a checkbox, and
 * reports each check change through AttributeInterface. Lists go in through submitList and are
 * diffed by AttributeDiffCallback. Rows are matched by attribute code and redrawn when the whole
 * item differs. Both a row tap and a checkbox tap report the checkbox's new state.
 */
package com.pridetix.geocaching.intro.attributes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilterItemBinding

class AttributeAdapter(private val context: Context, private val attributeInterface: AttributeInterface) :
    ListAdapter<AttributeFilterItem, AttributeAdapter.AttributeViewHolder>(AttributeDiffCallback()) {

    /**
     * Ids come from the icon resource, so two items that share an icon get the same id.
     */
    override fun getItemId(position: Int): Long = getItem(position).staticData.iconRes.toLong()

    // submits a copy so that later changes to the caller's mutable list are still diffed
    override fun submitList(list: List<AttributeFilterItem>?) {
        super.submitList(list?.toList())
    }

    override fun onBindViewHolder(holder: AttributeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttributeViewHolder {
        val binding = FilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AttributeViewHolder(binding, context, attributeInterface)
    }

    interface AttributeInterface {
        fun onAttributeChecked(code: Int, isChecked: Boolean)
    }

    class AttributeViewHolder(
        private val binding: FilterItemBinding,
        context: Context,
        private val attributeInterface: AttributeInterface
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun onRowClicked(attribute: AttributeFilterItem, v: View) {
            // Flips the box first so the callback receives the new state.
            binding.checkbox.isChecked = !binding.checkbox.isChecked
            attributeInterface.onAttributeChecked(
                attribute.staticData.attribute.code, binding.checkbox.isChecked
            )
        }

        /**
         * A tapped checkbox has already toggled itself, so this only reports the state.
         */
        private fun onCheckClicked(attribute: AttributeFilterItem, v: View) {
            attributeInterface.onAttributeChecked(
                attribute.staticData.attribute.code, binding.checkbox.isChecked
            )
        }

        fun bind(attribute: AttributeFilterItem) {
            binding.image.setImageResource(attribute.staticData.iconRes)
            binding.title.setText(attribute.staticData.nameRes)
            // Listeners are set again on each bind so they use this item, not one from an earlier
            // use of the recycled row.
            binding.root.setOnClickListener { onRowClicked(attribute, it) }
            binding.checkbox.isEnabled = true
            // A rebind shows the item's stored flag, so a new state lasts only if the caller
            // submits an updated item.
            binding.checkbox.isChecked = attribute.checked
            binding.checkbox.setOnClickListener { onCheckClicked(attribute, it) }
        }
    }

    class AttributeDiffCallback : DiffUtil.ItemCallback<AttributeFilterItem>() {
        /**
         * An item with the same code but a flipped checked flag counts as the same row with
         * changed contents, so that row is rebound.
         */
        override fun areItemsTheSame(oldItem: AttributeFilterItem, newItem: AttributeFilterItem): Boolean =
            oldItem.staticData.attribute.code == newItem.staticData.attribute.code

        override fun areContentsTheSame(oldItem: AttributeFilterItem, newItem: AttributeFilterItem): Boolean =
            oldItem == newItem
    }
}
