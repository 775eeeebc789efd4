/*
 * Binds the profile list's upgrade-button row: only a BaseItem wires the button, passing its
 * navDirections and onClick to setClickAndNavigate.
 */
package com.pridetix.geocaching.intro.profile

import app.databinding.UpgradeButtonBinding

class ProfileLineItemUpsellButtonHolder(private val binding: UpgradeButtonBinding) :
    ProfileLineItemViewHolder(binding.root) {

    override fun bind(item: ProfileItem) {
        if (item is ProfileItem.BaseItem) {
            binding.buttonUpgrade.setClickAndNavigate(item.navDirections) {
                item.onClick()
            }
        }
    }
}
