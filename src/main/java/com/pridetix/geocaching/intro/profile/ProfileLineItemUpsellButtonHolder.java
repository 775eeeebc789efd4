/*
 * View holder for a profile list row with an upgrade button. bind only wires the button when the
 * item is an UpsellButton, and does nothing for other item kinds.
 */
package com.pridetix.geocaching.intro.profile;

import android.widget.Button;

import com.pridetix.geocaching.intro.databinding.ProfileLineitemUpgradeButtonBinding;

public final class ProfileLineItemUpsellButtonHolder extends ProfileLineItemHolder {

    private ProfileLineitemUpgradeButtonBinding binding;

    public ProfileLineItemUpsellButtonHolder(ProfileLineitemUpgradeButtonBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    @Override
    public void bind(ProfileItem item) {
        if (item instanceof ProfileItem.UpsellButton) {

            Button button = binding.buttonUpgrade;
            // The click navigates with the item's NavDirections and runs the item's own onClick
            // callback through an UpgradeClickAction.
            ViewNavigationKt.setClickAndNavigateListener(button, ((ProfileItem.UpsellButton) item).getNavDirections(), new UpgradeClickAction(item));
        }
    }
}
