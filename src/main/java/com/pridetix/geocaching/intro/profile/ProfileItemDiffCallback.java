/*
 * Tells DiffUtil how old and new ProfileItem lists relate. matchesItem gives identity: campaign
 * rows match by campaign kind and id, one-line rows by text resource, and the upsell button and
 * line break by type alone. areContentsTheSame requires that identity match and also equals.
 */
package com.pridetix.geocaching.intro.profile;

public final class ProfileItemDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback<com.pridetix.geocaching.intro.profile.ProfileItem> {
    
    /**
     * The subclasses must agree first, so an old item never matches a new item of another
     * subclass. For example, two OneLineItems with the same textRes but different icons count as
     * the same row, so DiffUtil treats the difference as a change rather than a removal plus an
     * insertion.
     */
    private final boolean matchesItem(com.pridetix.geocaching.intro.profile.ProfileItem oldItem, com.pridetix.geocaching.intro.profile.ProfileItem newItem) {
        boolean matches = false;
        if (oldItem instanceof ProfileItem.CampaignItem) {
            if (newItem instanceof ProfileItem.CampaignItem) {
                matches = campaignsMatch(((ProfileItem.CampaignItem) oldItem).getCampaign(), ((ProfileItem.CampaignItem) newItem).getCampaign());
            }
        } else if (oldItem instanceof ProfileItem.OneLineItem) {
            if (newItem instanceof ProfileItem.OneLineItem
                    && ((ProfileItem.OneLineItem) oldItem).getTextRes() == ((ProfileItem.OneLineItem) newItem).getTextRes()) {
                matches = true;
            }
        } else if (oldItem instanceof ProfileItem.UpsellButton) {
            matches = newItem instanceof ProfileItem.UpsellButton;
        } else {
            // This is reached only when the old item is none of the four subclasses, and it
            // throws.
            if (!(oldItem instanceof ProfileItem.LineBreak)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            matches = newItem instanceof ProfileItem.LineBreak;
        }
        return matches;
    }
    
    @java.lang.Override()
    public boolean areItemsTheSame(@org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.profile.ProfileItem oldItem, @org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.profile.ProfileItem newItem) {
        return matchesItem(oldItem, newItem);
    }
    
    @java.lang.Override()
    public boolean areContentsTheSame(@org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.profile.ProfileItem oldItem, @org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.profile.ProfileItem newItem) {
        // Compares the whole item, so a change to an item's icon, ordinal, visibility or
        // navigation causes a rebind.
        return matchesItem(oldItem, newItem) && oldItem.equals(newItem);
    }
    
    /**
     * A Featured campaign never matches a Standard one, even with the same id. Within one kind,
     * the wrapped campaigns' ids decide.
     */
    private final boolean campaignsMatch(com.pridetix.geocaching.intro.profile.CampaignType oldCampaign, com.pridetix.geocaching.intro.profile.CampaignType newCampaign) {
        if (oldCampaign instanceof CampaignType.Featured) {
            if (newCampaign instanceof CampaignType.Featured
                    && ((CampaignType.Featured) oldCampaign).getCampaign().getId() == ((CampaignType.Featured) newCampaign).getCampaign().getId()) {
                return true;
            }
        } else {
            // Any CampaignType other than Featured or Standard throws here.
            if (!(oldCampaign instanceof CampaignType.Standard)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            if (newCampaign instanceof CampaignType.Standard
                    && ((CampaignType.Standard) oldCampaign).getCampaign().getId() == ((CampaignType.Standard) newCampaign).getCampaign().getId()) {
                return true;
            }
        }
        return false;
    }
    
    public ProfileItemDiffCallback() {
        super();
    }
}
