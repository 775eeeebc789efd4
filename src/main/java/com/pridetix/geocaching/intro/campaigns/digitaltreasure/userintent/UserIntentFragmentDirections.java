/*
 * Builds the navigation action that leads from the user-intent screen to the gameboard and passes
 * the campaign id along. Companion.toDigitalTreasureCampaignGameboard wraps the id in a private
 * NavDirections. Its getArguments writes the id under the "campaignId" key, which is the same key
 * that UserIntentFragmentArgs.fromBundle reads, so renaming one of them breaks the other.
 * getActionId supplies the action's resource id.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.userintent;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pridetix.geocaching.intro.R;

public final class UserIntentFragmentDirections {
    public static final Companion Companion = new Companion();

    /**
     * The private constructor prevents instances, so callers reach the factory only through the
     * static Companion field.
     */
    private UserIntentFragmentDirections() {
        super();
    }

    public static final class Companion {

        public final NavDirections toDigitalTreasureCampaignGameboard(int campaignId) {
            return new ToDigitalTreasureCampaignGameboard(campaignId);
        }

        private Companion() {
            super();
        }

    }

    private static final class ToDigitalTreasureCampaignGameboard implements NavDirections {
        private final int campaignId;

        public ToDigitalTreasureCampaignGameboard(int campaignId) {
            super();
            this.campaignId = campaignId;
        }

        @Override()
        public Bundle getArguments() {
            // Each call returns a new Bundle, so a caller that changes it does not affect later
            // calls.
            Bundle bundle = new Bundle();
            bundle.putInt("campaignId", campaignId);
            return bundle;
        }

        @Override()
        public int getActionId() {
            // The action resource id must match an action defined in the navigation graph, or
            // navigating with these directions fails.
            return R.id.toDigitalTreasureCampaignGameboard;
        }

        @Override()
        public boolean equals(java.lang.Object other) {
            if (this != other) {
                if (other instanceof ToDigitalTreasureCampaignGameboard) {
                    ToDigitalTreasureCampaignGameboard directions = (ToDigitalTreasureCampaignGameboard) other;
                    if (campaignId == directions.campaignId) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override()
        public int hashCode() {
            // The hash is the campaign id, matching equals, which ignores everything except the
            // id.
            return campaignId;
        }

        @java.lang.Override()
        public java.lang.String toString() {
            return "ToDigitalTreasureCampaignGameboard(campaignId=" + campaignId + ")";
        }
    }
}
