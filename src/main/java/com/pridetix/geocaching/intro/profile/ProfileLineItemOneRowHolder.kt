/*
 * Binds a navigation item into a one-row layout with an icon and text, then wires the row's click
 * to the item's destination and callback.
 */
package com.pridetix.geocaching.intro.profile

import app.databinding.IncludeItem1xRowBinding

class ProfileLineItemOneRowHolder(private val binding: IncludeItem1xRowBinding) :
    ProfileLineItemViewHolder(binding.root) {
    override fun bind(item: ProfileItem) {
        // Other item types leave the bound views untouched.
        if(item is ProfileItem.NavigationItem) {
            binding.icon.setImageResource(item.iconRes)
            binding.text.setText(item.textRes)
            setClickAndNavigate(binding.root, item.navDirections) {
                item.onClick()
            }
        }
    }
}
